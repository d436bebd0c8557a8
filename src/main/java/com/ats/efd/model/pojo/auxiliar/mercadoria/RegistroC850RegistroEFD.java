/*
 * Holds one C850 analytical line of a CF-e: CST, CFOP and ICMS rate, with the operation total, the
 * ICMS base total, the ICMS value and an observation code. Each getter's CampoArquivoFiscal gives
 * posicaoInicial 2 through 8 in getter order. CST and CFOP use tamanho 3 and 4, the rate and
 * amounts use decimais = 2, and the code uses tamanhoMaximo = 6. The fields and annotations match
 * the C890 class exactly, and only the tipoRegistro result differs.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroValorIcms;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Registro analítico do CF-e.
 */
public class RegistroC850RegistroEFD extends AbstractRegistroEFD implements RegistroValorIcms {

	private static final long serialVersionUID = 549086631760068522L;

	private String cstIcms;
	private String cfop;
	private BigDecimal aliquotaIcms;
	private BigDecimal valorTotalOperacao;
	private BigDecimal valorTotalBaseIcms;
	private BigDecimal valorIcms;
	private String codigoObservacaoLancamentoFiscal;

	/**
	 * Returns REGISTRO_C850 for every instance. This is the one member whose result differs from
	 * the C890 class.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C850;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final String valor) {
		this.cstIcms = valor;
	}

	/**
	 * getCfop and getValorIcms are marked as overrides, so code typed to a supertype such as
	 * RegistroValorIcms can read these two values from any instance.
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
	public BigDecimal getValorTotalOperacao() {
		return valorTotalOperacao;
	}

	public void setValorTotalOperacao(final BigDecimal valor) {
		this.valorTotalOperacao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorTotalBaseIcms() {
		return valorTotalBaseIcms;
	}

	public void setValorTotalBaseIcms(final BigDecimal valor) {
		this.valorTotalBaseIcms = valor;
	}

	@Override
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 8)
	public String getCodigoObservacaoLancamentoFiscal() {
		return codigoObservacaoLancamentoFiscal;
	}

	public void setCodigoObservacaoLancamentoFiscal(final String valor) {
		this.codigoObservacaoLancamentoFiscal = valor;
	}
}
