/*
 * Holds a flat set of descriptive values, mostly strings plus two longs, that XStream reads from
 * or writes to an XML element named informacoesVersao. The class computes nothing, so each getter
 * returns exactly what its setter or the deserializer last stored.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * When XStream processes this annotation, the class maps to the element informacoesVersao. Each
 * field without its own alias maps to an element named after the field, so renaming a field
 * changes the XML it reads and writes.
 */
@XStreamAlias("informacoesVersao")
public class ECFInformacoesVersao implements Serializable { 

	/**
	 * Fixed so Java serialization keeps accepting streams written before compatible field changes;
	 * changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 6326418568369465347L;
	
	/**
	 * Held as a long rather than a String, so it keeps no leading zeros, and an unset value reads
	 * as 0 rather than null.
	 */
	private long cnpjDesenvolvedora;
	private String inscricaoEstadualDesenvolvedora;
	/**
	 * Numeric like cnpjDesenvolvedora: no leading zeros are kept and it reads 0 when never set,
	 * whereas inscricaoEstadualDesenvolvedora just above is a String and can be null.
	 */
	private long inscricaoMunicipalDesenvolvedora;
	private String denominacaoDesenvolvedora;
	private String enderecoDesenvolvedora;
	private String bairroDesenvolvedora;
	private String cidadeDesenvolvedora;
	private String ufDesenvolvedora;
	private String cepDesenvolvedora;
	private String telefoneDesenvolvedora;
	private String contatoDesenvolvedora;
	/**
	 * Like the other PAFECF-suffixed fields, this is a plain String with no format check; a null
	 * value stays null and is left out when XStream writes the element.
	 */
	private String nomePAFECF;
	private String versaoPAFECF;
	/**
	 * Stores whatever text is given; nothing here computes or checks an MD5 digest, so its length
	 * and letter case depend on the caller.
	 */
	private String codigoMD5PAFECF;
	private String versaoERPAFECF;
	private String arquivoPrincipalPAFECF;
	private String numeroLaudo;
	
	public String getNumeroLaudo() {
		return numeroLaudo;
	}
	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}
	
	public long getCnpjDesenvolvedora() {
		return cnpjDesenvolvedora;
	}
	public void setCnpjDesenvolvedora(long cnpjDesenvolvedora) {
		this.cnpjDesenvolvedora = cnpjDesenvolvedora;
	}
	public String getInscricaoEstadualDesenvolvedora() {
		return inscricaoEstadualDesenvolvedora;
	}
	public void setInscricaoEstadualDesenvolvedora(String inscricaoEstadualDesenvolvedora) {
		this.inscricaoEstadualDesenvolvedora = inscricaoEstadualDesenvolvedora;
	}
	public long getInscricaoMunicipalDesenvolvedora() {
		return inscricaoMunicipalDesenvolvedora;
	}
	public void setInscricaoMunicipalDesenvolvedora(long inscricaoMunicipalDesenvolvedora) {
		this.inscricaoMunicipalDesenvolvedora = inscricaoMunicipalDesenvolvedora;
	}
	public String getDenominacaoDesenvolvedora() {
		return denominacaoDesenvolvedora;
	}
	public void setDenominacaoDesenvolvedora(String denominacaoDesenvolvedora) {
		this.denominacaoDesenvolvedora = denominacaoDesenvolvedora;
	}
	public String getNomePAFECF() {
		return nomePAFECF;
	}
	public void setNomePAFECF(String nomePAFECF) {
		this.nomePAFECF = nomePAFECF;
	}
	public String getVersaoPAFECF() {
		return versaoPAFECF;
	}
	public void setVersaoPAFECF(String versaoPAFECF) {
		this.versaoPAFECF = versaoPAFECF;
	}
	public String getCodigoMD5PAFECF() {
		return codigoMD5PAFECF;
	}
	public void setCodigoMD5PAFECF(String codigoMD5PAFECF) {
		this.codigoMD5PAFECF = codigoMD5PAFECF;
	}
	public String getVersaoERPAFECF() {
		return versaoERPAFECF;
	}
	public void setVersaoERPAFECF(String versaoERPAFECF) {
		this.versaoERPAFECF = versaoERPAFECF;
	}
	public String getEnderecoDesenvolvedora() {
		return enderecoDesenvolvedora;
	}
	public void setEnderecoDesenvolvedora(String enderecoDesenvolvedora) {
		this.enderecoDesenvolvedora = enderecoDesenvolvedora;
	}
	public String getBairroDesenvolvedora() {
		return bairroDesenvolvedora;
	}
	public void setBairroDesenvolvedora(String bairroDesenvolvedora) {
		this.bairroDesenvolvedora = bairroDesenvolvedora;
	}
	public String getCidadeDesenvolvedora() {
		return cidadeDesenvolvedora;
	}
	public void setCidadeDesenvolvedora(String cidadeDesenvolvedora) {
		this.cidadeDesenvolvedora = cidadeDesenvolvedora;
	}
	public String getUfDesenvolvedora() {
		return ufDesenvolvedora;
	}
	public void setUfDesenvolvedora(String ufDesenvolvedora) {
		this.ufDesenvolvedora = ufDesenvolvedora;
	}
	public String getCepDesenvolvedora() {
		return cepDesenvolvedora;
	}
	public void setCepDesenvolvedora(String cepDesenvolvedora) {
		this.cepDesenvolvedora = cepDesenvolvedora;
	}
	public String getTelefoneDesenvolvedora() {
		return telefoneDesenvolvedora;
	}
	public void setTelefoneDesenvolvedora(String telefoneDesenvolvedora) {
		this.telefoneDesenvolvedora = telefoneDesenvolvedora;
	}
	public String getContatoDesenvolvedora() {
		return contatoDesenvolvedora;
	}
	public void setContatoDesenvolvedora(String contatoDesenvolvedora) {
		this.contatoDesenvolvedora = contatoDesenvolvedora;
	}
	public String getArquivoPrincipalPAFECF() {
		return arquivoPrincipalPAFECF;
	}
	public void setArquivoPrincipalPAFECF(String arquivoPrincipalPAFECF) {
		this.arquivoPrincipalPAFECF = arquivoPrincipalPAFECF;
	}
	
}
