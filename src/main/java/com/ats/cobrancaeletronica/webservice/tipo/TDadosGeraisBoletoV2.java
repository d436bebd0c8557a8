/*
 * General data sent with gerarBoletoV2 and gerarRemessaV3, serialized by the stub's bean mapping
 * as TDadosGeraisBoletoV2 through these getters and setters. Every field is text except
 * sequenciaRemessa, so codes and numbers keep any leading zeros. Several of the fields have a
 * matching mask operation on the stub, which returns text describing how that field is laid out.
 */
package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TDadosGeraisBoletoV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain text; nothing here checks or formats it.
	 */
	private String cnpjFilial;
	/**
	 * The mask for this value comes from buscaMascaraCodigoAgencia on the stub.
	 */
	private String codigoAgencia;
	/**
	 * The mask for this value comes from buscaMascaraCodigoCedente on the stub.
	 */
	private String codigoCedente;
	/**
	 * Together with inicioNossoNumero and proximoNossoNumero this is held as text, so comparing
	 * the values as strings differs from numeric order: "9" sorts after "10". Their mask comes
	 * from buscaMascaraNossoNumero.
	 */
	private String fimNossoNumero;
	private String idModalidade;
	private String inicioNossoNumero;
	/**
	 * Should name a layout; buscaLayoutsArquivoRemessa on the stub returns the layout strings the
	 * service offers.
	 */
	private String layoutArqRemessa;
	private String logoEmpresa;
	/**
	 * The mask for this value comes from buscaMascaraContaCorrente on the stub.
	 */
	private String numeroContaCorrente;
	/**
	 * The masks for this field and the next come from buscaMascaraOutroDadoConfiguracao1 and
	 * buscaMascaraOutroDadoConfiguracao2 on the stub.
	 */
	private String outroDadoConfiguracao1;
	private String outroDadoConfiguracao2;
	private String proximoNossoNumero;
	/**
	 * Boxed so that it can be left null; it is the only field that is not text.
	 */
	private Integer sequenciaRemessa;

	public String getCnpjFilial() {
		return cnpjFilial;
	}

	public void setCnpjFilial(String cnpjFilial) {
		this.cnpjFilial = cnpjFilial;
	}

	public String getCodigoAgencia() {
		return codigoAgencia;
	}

	public void setCodigoAgencia(String codigoAgencia) {
		this.codigoAgencia = codigoAgencia;
	}

	public String getCodigoCedente() {
		return codigoCedente;
	}

	public void setCodigoCedente(String codigoCedente) {
		this.codigoCedente = codigoCedente;
	}

	public String getFimNossoNumero() {
		return fimNossoNumero;
	}

	public void setFimNossoNumero(String fimNossoNumero) {
		this.fimNossoNumero = fimNossoNumero;
	}

	public String getIdModalidade() {
		return idModalidade;
	}

	public void setIdModalidade(String idModalidade) {
		this.idModalidade = idModalidade;
	}

	public String getInicioNossoNumero() {
		return inicioNossoNumero;
	}

	public void setInicioNossoNumero(String inicioNossoNumero) {
		this.inicioNossoNumero = inicioNossoNumero;
	}

	public String getLayoutArqRemessa() {
		return layoutArqRemessa;
	}

	public void setLayoutArqRemessa(String layoutArqRemessa) {
		this.layoutArqRemessa = layoutArqRemessa;
	}

	public String getLogoEmpresa() {
		return logoEmpresa;
	}

	public void setLogoEmpresa(String logoEmpresa) {
		this.logoEmpresa = logoEmpresa;
	}

	public String getNumeroContaCorrente() {
		return numeroContaCorrente;
	}

	public void setNumeroContaCorrente(String numeroContaCorrente) {
		this.numeroContaCorrente = numeroContaCorrente;
	}

	public String getOutroDadoConfiguracao1() {
		return outroDadoConfiguracao1;
	}

	public void setOutroDadoConfiguracao1(String outroDadoConfiguracao1) {
		this.outroDadoConfiguracao1 = outroDadoConfiguracao1;
	}

	public String getOutroDadoConfiguracao2() {
		return outroDadoConfiguracao2;
	}

	public void setOutroDadoConfiguracao2(String outroDadoConfiguracao2) {
		this.outroDadoConfiguracao2 = outroDadoConfiguracao2;
	}

	public String getProximoNossoNumero() {
		return proximoNossoNumero;
	}

	public void setProximoNossoNumero(String proximoNossoNumero) {
		this.proximoNossoNumero = proximoNossoNumero;
	}

	public Integer getSequenciaRemessa() {
		return sequenciaRemessa;
	}

	public void setSequenciaRemessa(Integer sequenciaRemessa) {
		this.sequenciaRemessa = sequenciaRemessa;
	}
}
