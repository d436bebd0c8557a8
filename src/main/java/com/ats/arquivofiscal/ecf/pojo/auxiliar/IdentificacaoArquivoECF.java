/*
 * Holds the identification record of an ECF fiscal file as a plain bean whose getters carry
 * @CampoArquivoFiscal layout metadata: each annotation gives a field's width and its first and
 * last character positions. The annotated ranges run without gaps from position 4 to 310, and each
 * width equals posicaoFinal minus posicaoInicial plus one. tipoRegistro() binds the class to
 * TipoRegistroArquivoECF.IDENTIFICACAO. Setters only store values, with no validation, trimming or
 * padding, so nothing here stops a value from being longer than its slot.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.HoraCampoEncoder;

import java.util.Date;

public class IdentificacaoArquivoECF extends AbstractRegistroArquivoECF {
	private static final long serialVersionUID = -1437587426331046781L;

	private String numeroFabricacao;

	private String mfAdicional;

	private String tipoECF;

	private String marcaECF;

	private String modeloECF;

	private String versaoSB;

	private Date dataInstalacaoSB;

	private Date horaInstalacaoSB;

	private int numeroSequencialECF;

	private long cnpjUsuario;

	private String inscricaoEstadualUsuario;

	private long cnpjDesenvolvedora;

	private String inscricaoEstadualDesenvolvedora;

	private long inscricaoMunicipalDesenvolvedora;

	private String denominacaoDesenvolvedora;

	private String nomePAFECF;

	private String versaoPAFECF;

	private String codigoMD5PAFECF;

	private Date dataInicial;

	private Date dataFinal;

	private String versaoERPAFECF;

	/**
	 * Fixes the record type this bean reports: every instance answers IDENTIFICACAO whatever its
	 * field values are.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.IDENTIFICACAO;
	}

	/**
	 * Ranges are inclusive: 4 to 23 spans 23 - 4 + 1 = 20 characters, matching tamanho. Widening
	 * or moving any field means shifting every later range so the layout stays contiguous up to
	 * 310.
	 */
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 25, posicaoFinal = 31)
	public String getTipoECF() {
		return tipoECF;
	}

	public void setTipoECF(String tipoECF) {
		this.tipoECF = tipoECF;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 32, posicaoFinal = 51)
	public String getMarcaECF() {
		return marcaECF;
	}

	public void setMarcaECF(String marcaECF) {
		this.marcaECF = marcaECF;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 52, posicaoFinal = 71)
	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 72, posicaoFinal = 81)
	public String getVersaoSB() {
		return versaoSB;
	}

	public void setVersaoSB(String versaoSB) {
		this.versaoSB = versaoSB;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 82, posicaoFinal = 89)
	public Date getDataInstalacaoSB() {
		return dataInstalacaoSB;
	}

	public void setDataInstalacaoSB(Date dataInstalacaoSB) {
		this.dataInstalacaoSB = dataInstalacaoSB;
	}

	/**
	 * Of the three Date fields in this class, only this time field names an encoder. Its
	 * 6-character slot (90 to 95) is therefore produced by HoraCampoEncoder, while the two date
	 * fields leave encoder unset.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 90, posicaoFinal = 95, encoder = HoraCampoEncoder.class)
	public Date getHoraInstalacaoSB() {
		return horaInstalacaoSB;
	}

	public void setHoraInstalacaoSB(Date horaInstalacaoSB) {
		this.horaInstalacaoSB = horaInstalacaoSB;
	}

	/**
	 * A width of 3 only holds values up to 999, but the int field has no such bound, so a larger
	 * number is accepted here and does not fit its slot.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 96, posicaoFinal = 98)
	public int getNumeroSequencialECF() {
		return numeroSequencialECF;
	}

	public void setNumeroSequencialECF(int numeroSequencialECF) {
		this.numeroSequencialECF = numeroSequencialECF;
	}

	/**
	 * A 14-digit number exceeds the int range, which tops out at 10 digits. That is why both CNPJ
	 * values and the municipal registration are long, while the state registrations at the same
	 * width are kept as String.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 99, posicaoFinal = 112)
	public long getCnpjUsuario() {
		return cnpjUsuario;
	}

	public void setCnpjUsuario(long cnpjUsuario) {
		this.cnpjUsuario = cnpjUsuario;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 113, posicaoFinal = 126)
	public String getInscricaoEstadualUsuario() {
		return inscricaoEstadualUsuario;
	}

	public void setInscricaoEstadualUsuario(String inscricaoEstadualUsuario) {
		this.inscricaoEstadualUsuario = inscricaoEstadualUsuario;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 127, posicaoFinal = 140)
	public long getCnpjDesenvolvedora() {
		return cnpjDesenvolvedora;
	}

	public void setCnpjDesenvolvedora(long cnpjDesenvolvedora) {
		this.cnpjDesenvolvedora = cnpjDesenvolvedora;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 141, posicaoFinal = 154)
	public String getInscricaoEstadualDesenvolvedora() {
		return inscricaoEstadualDesenvolvedora;
	}

	public void setInscricaoEstadualDesenvolvedora(String inscricaoEstadualDesenvolvedora) {
		this.inscricaoEstadualDesenvolvedora = inscricaoEstadualDesenvolvedora;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 155, posicaoFinal = 168)
	public long getInscricaoMunicipalDesenvolvedora() {
		return inscricaoMunicipalDesenvolvedora;
	}

	public void setInscricaoMunicipalDesenvolvedora(long inscricaoMunicipalDesenvolvedora) {
		this.inscricaoMunicipalDesenvolvedora = inscricaoMunicipalDesenvolvedora;
	}

	/**
	 * The two 40-character slots (169 to 248) are the widest text fields. Everything from 169
	 * onward moves if either width changes.
	 */
	@CampoArquivoFiscal(tamanho = 40, posicaoInicial = 169, posicaoFinal = 208)
	public String getDenominacaoDesenvolvedora() {
		return denominacaoDesenvolvedora;
	}

	public void setDenominacaoDesenvolvedora(String denominacaoDesenvolvedora) {
		this.denominacaoDesenvolvedora = denominacaoDesenvolvedora;
	}

	@CampoArquivoFiscal(tamanho = 40, posicaoInicial = 209, posicaoFinal = 248)
	public String getNomePAFECF() {
		return nomePAFECF;
	}

	public void setNomePAFECF(String nomePAFECF) {
		this.nomePAFECF = nomePAFECF;
	}

	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 249, posicaoFinal = 258)
	public String getVersaoPAFECF() {
		return versaoPAFECF;
	}

	public void setVersaoPAFECF(String versaoPAFECF) {
		this.versaoPAFECF = versaoPAFECF;
	}

	@CampoArquivoFiscal(tamanho = 32, posicaoInicial = 259, posicaoFinal = 290)
	public String getCodigoMD5PAFECF() {
		return codigoMD5PAFECF;
	}

	public void setCodigoMD5PAFECF(String codigoMD5PAFECF) {
		this.codigoMD5PAFECF = codigoMD5PAFECF;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 291, posicaoFinal = 298)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 299, posicaoFinal = 306)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Last slot of the layout, ending the record at position 310.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 307, posicaoFinal = 310)
	public String getVersaoERPAFECF() {
		return versaoERPAFECF;
	}

	public void setVersaoERPAFECF(String versaoERPAFECF) {
		this.versaoERPAFECF = versaoERPAFECF;
	}

}
