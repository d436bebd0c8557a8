/*
 * Header record of the stock file, laid out in fixed columns 1 to 176: the inherited 2-character
 * type, then the company's identification, the fiscal printer's data, and the stock date and time.
 * Each getter's CampoArquivoFiscal annotation gives the width and the start and end columns, and
 * the ranges chain with no gaps, each field starting one column after the previous one ends.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar;

import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoRegistroArquivoEstoque;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.HoraCampoEncoder;

import java.util.Date;

public class CabecalhoArquivoEstoque extends AbstractRegistroArquivoEstoque {

	private static final long serialVersionUID = 3726756191205624978L;

	private long cnpj;
	private String inscricaoEstadual;
	private String inscricaoMunicipal;
	private String razaoSocial;
	private String numeroFabricacao;
	private String mfAdicional;
	private String tipoECF;
	private String marcaECF;
	private String modeloECF;
	private Date dataEstoque;
	private Date horaEstoque;

	/**
	 * Fixes the type that the base constructor stores for every header.
	 */
	@Override
	public TipoRegistroArquivoEstoque tipoRegistro() {
		return TipoRegistroArquivoEstoque.CABECALHO;
	}

	/**
	 * cnpj is a long, so leading zeros are not kept; the test expects 1234567891234 to be written
	 * as 01234567891234 to fill the 14 columns.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 31, posicaoFinal = 44)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	@CampoArquivoFiscal(tamanho = 50, posicaoInicial = 45, posicaoFinal = 94)
	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 95, posicaoFinal = 114)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	/**
	 * Single-column field; the test sets it to one letter.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 115, posicaoFinal = 115)
	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 116, posicaoFinal = 122)
	public String getTipoECF() {
		return tipoECF;
	}

	public void setTipoECF(String tipoECF) {
		this.tipoECF = tipoECF;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 123, posicaoFinal = 142)
	public String getMarcaECF() {
		return marcaECF;
	}

	public void setMarcaECF(String marcaECF) {
		this.marcaECF = marcaECF;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 143, posicaoFinal = 162)
	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	/**
	 * Date in 8 columns; the test expects 01/02/2012 to be written as 20120201.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 163, posicaoFinal = 170)
	public Date getDataEstoque() {
		return dataEstoque;
	}

	public void setDataEstoque(Date dataEstoque) {
		this.dataEstoque = dataEstoque;
	}

	/**
	 * Time in 6 columns, formatted through HoraCampoEncoder; the test expects 12:34:56 to be
	 * written as 123456. It is held in a Date of its own, separate from dataEstoque.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 171, posicaoFinal = 176, encoder = HoraCampoEncoder.class)
	public Date getHoraEstoque() {
		return horaEstoque;
	}

	public void setHoraEstoque(Date horaEstoque) {
		this.horaEstoque = horaEstoque;
	}

}
