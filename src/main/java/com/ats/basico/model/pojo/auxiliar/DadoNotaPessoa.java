/*
 * Carries one invoice from a person's history as plain values: its id, electronic invoice type,
 * number, serie, issue date, status, e-mail, notes, access key, cancellation reason and rps. Each
 * setter stores what it gets and each getter returns it without checks.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import java.util.Date;

/**
 * Nota fiscal de uma pessoa, na consulta do histórico.
 */
public class DadoNotaPessoa {

	/**
	 * Boxed Long, so it is null until set rather than zero.
	 */
	private Long idNota;
	/**
	 * Enum reference; null when the type was not filled in, so switching on it without a null
	 * check would throw.
	 */
	private TipoNotaEletronica tipoNF;
	/**
	 * Number and serie are kept as Strings, so leading zeros are preserved and ordering them
	 * compares text, not numeric value.
	 */
	private String numero;
	private String serie;
	/**
	 * The same Date instance is stored and returned, so mutating it outside changes this note.
	 */
	private Date emissao;
	private String status;
	private String email;
	private String observacao;
	private String chaveAcesso;
	private String motivoCancelamento;
	private String rps;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public TipoNotaEletronica getTipoNF() {
		return tipoNF;
	}

	public void setTipoNF(TipoNotaEletronica tipoNF) {
		this.tipoNF = tipoNF;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Date getEmissao() {
		return emissao;
	}

	public void setEmissao(Date emissao) {
		this.emissao = emissao;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public String getRps() {
		return rps;
	}

	public void setRps(String rps) {
		this.rps = rps;
	}
}
