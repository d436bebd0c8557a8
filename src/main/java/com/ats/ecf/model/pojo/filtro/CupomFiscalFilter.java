/*
 * Serializable holder of receipt search criteria: branch, DAV and pre-sale numbers, COO, printer,
 * CCF, a cancelled flag and the receipt date-time. All of it is read and written only through
 * plain getters and setters.
 */
package com.ats.ecf.model.pojo.filtro;

import java.io.Serializable;
import java.util.Date;

public class CupomFiscalFilter implements Serializable {

	private static final long serialVersionUID = 2731150662995034664L;

	/**
	 * Wrapper types let every criterion stay null, so an unset value stays distinct from zero or
	 * false.
	 */
	private Long filialId;

	private String numeroDAV;
	private String numeroPreVenda;

	private Integer coo;
	private Long impressoraId;
	private Integer ccf;

	/**
	 * Boolean holds three states here: true, false or null.
	 */
	private Boolean cancelado;

	/**
	 * The Date is stored and returned as the same mutable reference, so changing the caller's
	 * object also changes this filter.
	 */
	private Date dataHoraCupom;

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public void setImpressoraId(Long impressoraId) {
		this.impressoraId = impressoraId;
	}

	public Long getImpressoraId() {
		return impressoraId;
	}

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

}
