/*
 * Carries the fields of one cancellation reply as a plain bean, each filled through its setter and
 * read back through its getter, with no checks or conversions.
 */
package com.ats.neogrid.binding.retorno;

import java.io.Serializable;
import java.util.Date;

/**
 * Answer of NeoGrid to a cancellation, read from its XML or text file (root element
 * RetornoCancelamento, one child element a field).
 */
public class RetornoCancelamento implements Serializable {

	/**
	 * Fixed at 1, so serialized instances still read back after compatible changes such as adding
	 * a field; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null and each setter accepts null, so readers must check any value a
	 * reply may leave out.
	 */
	private String numeroRps;
	private String serieRps;
	private String chaveRps;
	private String numeroNFSe;
	private String chaveNFSe;
	private String cnpj;
	private String inscricaoMunicipal;
	private String codigoMunicipioIBGE;
	/**
	 * Both status codes are text, so leading zeros or non-numeric codes survive as received; the
	 * two are stored apart and nothing compares them.
	 */
	private String codigoStatusPrefeitura;
	private String codigoStatus;
	private String descricaoStatus;
	private String motivo;
	/**
	 * tipoAmbiente and ambiente are set independently, so nothing keeps the number and the text in
	 * step; tipoAmbiente reads null, not 0, when unset.
	 */
	private Integer tipoAmbiente;
	private String ambiente;
	/**
	 * The getter returns the stored Date itself, so a caller that changes it changes this object
	 * too.
	 */
	private Date dataHoraCancelamento;
	private String protocoloCancelamento;

	/**
	 * These fields and accessors repeat those of RetornoEnvio by copy, so a change to one class
	 * does not reach the other.
	 */
	public String getNumeroRps() {
		return numeroRps;
	}
	public void setNumeroRps(String numeroRps) {
		this.numeroRps = numeroRps;
	}

	public String getSerieRps() {
		return serieRps;
	}
	public void setSerieRps(String serieRps) {
		this.serieRps = serieRps;
	}

	public String getChaveRps() {
		return chaveRps;
	}
	public void setChaveRps(String chaveRps) {
		this.chaveRps = chaveRps;
	}

	public String getNumeroNFSe() {
		return numeroNFSe;
	}
	public void setNumeroNFSe(String numeroNFSe) {
		this.numeroNFSe = numeroNFSe;
	}

	public String getChaveNFSe() {
		return chaveNFSe;
	}
	public void setChaveNFSe(String chaveNFSe) {
		this.chaveNFSe = chaveNFSe;
	}

	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}
	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	public String getCodigoMunicipioIBGE() {
		return codigoMunicipioIBGE;
	}
	public void setCodigoMunicipioIBGE(String codigoMunicipioIBGE) {
		this.codigoMunicipioIBGE = codigoMunicipioIBGE;
	}

	public String getCodigoStatusPrefeitura() {
		return codigoStatusPrefeitura;
	}
	public void setCodigoStatusPrefeitura(String codigoStatusPrefeitura) {
		this.codigoStatusPrefeitura = codigoStatusPrefeitura;
	}

	public String getCodigoStatus() {
		return codigoStatus;
	}
	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	public String getDescricaoStatus() {
		return descricaoStatus;
	}
	public void setDescricaoStatus(String descricaoStatus) {
		this.descricaoStatus = descricaoStatus;
	}

	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Integer getTipoAmbiente() {
		return tipoAmbiente;
	}
	public void setTipoAmbiente(Integer tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	public String getAmbiente() {
		return ambiente;
	}
	public void setAmbiente(String ambiente) {
		this.ambiente = ambiente;
	}

	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}
	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	public String getProtocoloCancelamento() {
		return protocoloCancelamento;
	}
	public void setProtocoloCancelamento(String protocoloCancelamento) {
		this.protocoloCancelamento = protocoloCancelamento;
	}

}
