/*
 * Master row for a goods reception tied to a dispatch. It holds a selection flag, dispatch and
 * reception ids, the dispatch code and branch, the users involved, a divergence flag, dates, a
 * status and its detail rows. The status can be set as an enum through setStatus or as raw text
 * through setStatusbanco, which parses the text into the enum.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusRecepcaoMercadoria;
import com.ats.framework.util.NullUtil;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class RecepcaoMercadoriaMestre {

	private Boolean selecionado;

	/**
	 * BigInteger rather than Long, so ids of any size fit without overflow.
	 */
	private BigInteger despachoid;

	private Integer codigodespacho;

	private String codfilialdespacho;

	private String nomefilialdespacho;

	private String usuariodespacho;

	private String usuariorecepcao;

	private Boolean divergencia;

	private Date datadespacho;

	private Date datarecebimento;

	/**
	 * Settable directly or through setStatusbanco. The two paths are not kept in sync, so calling
	 * setStatus directly leaves statusbanco as it was.
	 */
	private StatusRecepcaoMercadoria status;

	private BigInteger recepcaoid;

	private String statusbanco;

	/**
	 * Detail list kept by reference, since the setter does not copy it.
	 */
	private List<RecepcaoMercadoriaDetalhe> detalhes;

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public BigInteger getDespachoid() {
		return despachoid;
	}

	public void setDespachoid(BigInteger despachoid) {
		this.despachoid = despachoid;
	}

	public Integer getCodigodespacho() {
		return codigodespacho;
	}

	public void setCodigodespacho(Integer codigodespacho) {
		this.codigodespacho = codigodespacho;
	}

	public String getCodfilialdespacho() {
		return codfilialdespacho;
	}

	public void setCodfilialdespacho(String codfilialdespacho) {
		this.codfilialdespacho = codfilialdespacho;
	}

	public String getNomefilialdespacho() {
		return nomefilialdespacho;
	}

	public void setNomefilialdespacho(String nomefilialdespacho) {
		this.nomefilialdespacho = nomefilialdespacho;
	}

	public String getUsuariodespacho() {
		return usuariodespacho;
	}

	public void setUsuariodespacho(String usuariodespacho) {
		this.usuariodespacho = usuariodespacho;
	}

	public String getUsuariorecepcao() {
		return usuariorecepcao;
	}

	public void setUsuariorecepcao(String usuariorecepcao) {
		this.usuariorecepcao = usuariorecepcao;
	}

	public Boolean getDivergencia() {
		return divergencia;
	}

	public void setDivergencia(Boolean divergencia) {
		this.divergencia = divergencia;
	}

	public Date getDatadespacho() {
		return datadespacho;
	}

	public void setDatadespacho(Date datadespacho) {
		this.datadespacho = datadespacho;
	}

	public Date getDatarecebimento() {
		return datarecebimento;
	}

	public void setDatarecebimento(Date datarecebimento) {
		this.datarecebimento = datarecebimento;
	}

	public StatusRecepcaoMercadoria getStatus() {
		return status;
	}

	public void setStatus(StatusRecepcaoMercadoria status) {
		this.status = status;
	}

	public String getStatusbanco() {
		return statusbanco;
	}

	public void setStatusbanco(String statusbanco) {

		// Non-empty text goes to Enum.valueOf, which needs the exact constant name, case included.
		// An unknown name throws IllegalArgumentException before statusbanco is assigned, so both
		// fields keep their previous values.
		if (!NullUtil.isEmpty(statusbanco)) {
			this.setStatus(StatusRecepcaoMercadoria.valueOf(statusbanco));
		}
		// Stored even when empty, and in that case status is left as it was rather than cleared.
		this.statusbanco = statusbanco;
	}

	public List<RecepcaoMercadoriaDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<RecepcaoMercadoriaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public BigInteger getRecepcaoid() {
		return recepcaoid;
	}

	public void setRecepcaoid(BigInteger recepcaoid) {
		this.recepcaoid = recepcaoid;
	}

}
