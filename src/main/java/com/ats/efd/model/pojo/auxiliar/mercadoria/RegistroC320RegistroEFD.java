/*
 * Holds one analytic line of the daily summary with eight annotated fields at positions 2 to 9.
 * Its two overridden getters, for CFOP and ICMS amount, satisfy RegistroValorIcms, the same
 * interface C190 implements, but this class does not implement the ST interface. The monetary
 * fields are BigDecimals with two decimals that start as null, and setters store them unchanged.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroValorIcms;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Registro analítico do resumo diário (modelo 02).
 */
public class RegistroC320RegistroEFD extends AbstractRegistroEFD implements RegistroValorIcms {

	private static final long serialVersionUID = 307276288949790158L;

	private String cstIcms;
	private String cfop;
	private BigDecimal aliquotaIcms;
	private BigDecimal valorOperacao;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	/**
	 * The reduction amount's getter is named getValorReducaoBase, not getValorReducaoBaseIcms as
	 * in C190, so the two classes cannot be read through one getter name.
	 */
	private BigDecimal valorReducaoBase;
	private String codigoObservacao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C320;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final String valor) {
		this.cstIcms = valor;
	}

	/**
	 * Overridden interface getter; the CFOP has a fixed size of 4 characters.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String valor) {
		this.cfop = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(final BigDecimal valor) {
		this.aliquotaIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(final BigDecimal valor) {
		this.valorOperacao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valor) {
		this.valorBaseIcms = valor;
	}

	/**
	 * Overridden interface getter for the ICMS amount at position 7.
	 */
	@Override
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorReducaoBase() {
		return valorReducaoBase;
	}

	public void setValorReducaoBase(final BigDecimal valor) {
		this.valorReducaoBase = valor;
	}

	/**
	 * The observation code is bounded to 6 characters, the last position in this register.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 9)
	public String getCodigoObservacao() {
		return codigoObservacao;
	}

	public void setCodigoObservacao(final String valor) {
		this.codigoObservacao = valor;
	}
}
