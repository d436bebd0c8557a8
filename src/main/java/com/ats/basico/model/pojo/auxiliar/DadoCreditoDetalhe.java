/*
 * Plain holder for one credit-use row: branch code, date, amount used, user and destination; every
 * field starts null and accessors copy references as given.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;

public class DadoCreditoDetalhe {

	private String codigoFilial;
	/**
	 * Date is mutable and kept by reference, so changing the instance passed in or returned also
	 * changes this object.
	 */
	private Date data;
	private BigDecimal totalAproveitado;
	private String usuario;
	private String destino;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}
	
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public BigDecimal getTotalAproveitado() {
		return totalAproveitado;
	}

	public void setTotalAproveitado(BigDecimal totalAproveitado) {
		this.totalAproveitado = totalAproveitado;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

}
