/*
 * Holds one record of the DETALHE_REDUCAO_Z type: the shared interface fields followed by crz,
 * codigoTotalizador and valorAcumulado. The getters carry CampoArquivoFiscal widths and inclusive
 * positions that tile 4 through 72; for example, valorAcumulado runs from 60 to 72, which is 13
 * wide. JPA annotations on the getters make the four interface fields transient and declare
 * codigoTotalizador and valorAcumulado as non-nullable columns.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

import javax.persistence.Column;
import javax.persistence.Transient;

public class DetalheReducaoZArquivoECF extends AbstractRegistroArquivoECF implements ReferenciaImpressoraRegistroArquivoECF {

	private static final long serialVersionUID = 4729931697355796762L;

	private String numeroFabricacao;
	private String mfAdicional;
	private String modeloECF;
	private int numeroUsuario;
	private int crz;
	private String codigoTotalizador;
	private double valorAcumulado;

	/**
	 * Returns a fixed constant, so every instance reports the same record type.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.DETALHE_REDUCAO_Z;
	}

	/**
	 * Transient keeps this and the next three interface fields out of any columns, while they
	 * remain mapped to the file.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	@Transient
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	@Override
	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	@Transient
	public String getMfAdicional() {
		return mfAdicional;
	}

	@Override
	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 25, posicaoFinal = 44)
	@Transient
	public String getModeloECF() {
		return modeloECF;
	}

	@Override
	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}
	
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 45, posicaoFinal = 46)
	@Transient
	public int getNumeroUsuario() {
		return numeroUsuario;
	}

	@Override
	public void setNumeroUsuario(int numeroUsuario) {
		this.numeroUsuario = numeroUsuario;
	}

	/**
	 * Carries neither Column nor Transient, unlike the fields around it; in the file it fills
	 * positions 47 to 52.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 47, posicaoFinal = 52)
	public int getCrz() {
		return crz;
	}

	public void setCrz(int crz) {
		this.crz = crz;
	}

	/**
	 * The column length of 7 matches the 7-position file slot, so a value that fits one fits the
	 * other.
	 */
	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 53, posicaoFinal = 59)
	@Column(length = 7, nullable = false)
	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}

	public void setCodigoTotalizador(String codigoTotalizador) {
		this.codigoTotalizador = codigoTotalizador;
	}

	/**
	 * A primitive double always meets nullable=false, so an unset value is stored as 0.0 rather
	 * than null.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 60, posicaoFinal = 72)
	@Column(length = 13, precision = 2, nullable = false)
	public double getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(double valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}
}
