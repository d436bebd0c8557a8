/*
 * Bean carrying a Long id, an Integer codigoSolicitacao, a date and two filial code/name pairs,
 * one for origem and one for destino. Accessors are direct field reads and writes with no
 * validation, and the class does not implement Serializable.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.util.Date;

public class ReservaEstoqueDadosSolicitacao {

	private Long id;
	private Integer codigoSolicitacao;
	private Date dataSolicitacao;
	/**
	 * The origem and destino pairs are independent Strings: nothing rejects an equal origin and
	 * destination, or a name that does not match its code.
	 */
	private String codigoFilialOrigem;
	private String nomeFilialOrigem;
	private String codigoFilialDestino;
	private String nomeFilialDestino;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	/**
	 * Hands back the stored Date itself, not a copy.
	 */
	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public String getCodigoFilialOrigem() {
		return codigoFilialOrigem;
	}

	public void setCodigoFilialOrigem(String codigoFilialOrigem) {
		this.codigoFilialOrigem = codigoFilialOrigem;
	}

	public String getNomeFilialOrigem() {
		return nomeFilialOrigem;
	}

	public void setNomeFilialOrigem(String nomeFilialOrigem) {
		this.nomeFilialOrigem = nomeFilialOrigem;
	}

	public String getCodigoFilialDestino() {
		return codigoFilialDestino;
	}

	public void setCodigoFilialDestino(String codigoFilialDestino) {
		this.codigoFilialDestino = codigoFilialDestino;
	}

	public String getNomeFilialDestino() {
		return nomeFilialDestino;
	}

	public void setNomeFilialDestino(String nomeFilialDestino) {
		this.nomeFilialDestino = nomeFilialDestino;
	}

}
