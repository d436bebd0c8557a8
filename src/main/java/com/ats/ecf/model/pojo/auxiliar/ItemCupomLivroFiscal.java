/*
 * Only stores values and computes none from another. complementoId and complemento, or itemId and
 * pedidoItemId, match only if the caller sets them to match.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.venda.model.pojo.Complemento;

import java.util.Date;

/**
 * POJO com dados agrupados do cupom e item, bem como sua maquina fiscal, para geracao do Livro Fiscal.
 * 
 */
public class ItemCupomLivroFiscal {

	/**
	 * The Integer, Long and Double fields can be null. Unboxing a null into a primitive throws
	 * NullPointerException, so readers must check before doing arithmetic.
	 */
	private Date dataHoraCupom;
	private Integer numPdv;
	private Integer codigoPedido;
	private Long complementoId;
	private Long pedidoItemId;
	private Long itemId;
	/**
	 * Holds the object reference as given, alongside its id in complementoId; setComplemento does
	 * not update complementoId.
	 */
	private Complemento complemento;
	private Double totalItemRateado;
	/**
	 * Enum-typed value from IsentoOutras; it is null when never set.
	 */
	private IsentoOutras isentoOutrasICMS;

	/**
	 * Primitive, so unlike the other fields it is never null and reads false until set.
	 */
	private boolean cancelado;
	
	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}
	
	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}
	
	public Integer getNumPdv() {
		return numPdv;
	}
	
	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}
	
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
	public Long getComplementoId() {
		return complementoId;
	}
	
	public void setComplementoId(Long complementoId) {
		this.complementoId = complementoId;
	}
	
	public Long getPedidoItemId() {
		return pedidoItemId;
	}
	
	public void setPedidoItemId(Long pedidoItemId) {
		this.pedidoItemId = pedidoItemId;
	}
	
	public Long getItemId() {
		return itemId;
	}
	
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	
	public Complemento getComplemento() {
		return complemento;
	}
	
	public void setComplemento(Complemento complemento) {
		this.complemento = complemento;
	}

	public Double getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(Double totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public boolean isCancelado() {
		return cancelado;
	}

	public void setCancelado(boolean cancelado) {
		this.cancelado = cancelado;
	}

	public IsentoOutras getIsentoOutrasICMS() {
		return isentoOutrasICMS;
	}

	public void setIsentoOutrasICMS(IsentoOutras isentoOutrasICMS) {
		this.isentoOutrasICMS = isentoOutrasICMS;
	}
	
	
}
