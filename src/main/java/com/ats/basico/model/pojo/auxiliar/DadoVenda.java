/*
 * Serializable holder for one sale: date, value, order code, order type number with its
 * description, and a flag; fields are independent, so nothing ties descTipoPedido to tipoPedido.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class DadoVenda implements Serializable {

	private static final long serialVersionUID = 3400421537174539801L;

	private Date dataCompra;
	private BigDecimal valorCompra;
	private Integer codPed;
	/**
	 * A primitive, so it is false until set. Its getter uses the is prefix, which names the bean
	 * property compraIsOS.
	 */
	private boolean compraIsOS;
	/**
	 * Unlike compraIsOS this may be null, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer tipoPedido;
	private String descTipoPedido;

	public Date getDataCompra() {
		return dataCompra;
	}

	public void setDataCompra(Date dataCompra) {
		this.dataCompra = dataCompra;
	}

	public BigDecimal getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(BigDecimal valorCompra) {
		this.valorCompra = valorCompra;
	}

	/**
	 * @return the codPed
	 */
	public Integer getCodPed() {
		return codPed;
	}

	/**
	 * @param codPed the codPed to set
	 */
	public void setCodPed(Integer codPed) {
		this.codPed = codPed;
	}

	/**
	 * @return the compraIsOS
	 */
	public boolean isCompraIsOS() {
		return compraIsOS;
	}

	/**
	 * @param compraIsOS the compraIsOS to set
	 */
	public void setCompraIsOS(boolean compraIsOS) {
		this.compraIsOS = compraIsOS;
	}

	/**
	 * @return the tipoPedido
	 */
	public Integer getTipoPedido() {
		return tipoPedido;
	}

	/**
	 * @param tipoPedido the tipoPedido to set
	 */
	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getDescTipoPedido() {
		return descTipoPedido;
	}

	public void setDescTipoPedido(String descricaoTipoPedido) {
		this.descTipoPedido = descricaoTipoPedido;
	}

}
