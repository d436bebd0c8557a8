/*
 * Holds one C501 PIS record as a mutable bean: tipoRegistro returns REGISTRO_C501, and the
 * annotated getters supply fields at positions 2 to 8 in getter order. It matches
 * RegistroC505RegistroEFDContribuicao field for field, with the same positions, sizes and
 * decimals, and has PIS where that class has COFINS.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Complemento da operação (códigos 06, 28 e 29) - PIS.
 */
public class RegistroC501RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 15606997232440353L;

	/**
	 * Kept as a 2-character String, not an enum, so any code passes through unchecked.
	 */
	private String cstPis;
	private BigDecimal valorTotalItens;
	/**
	 * An enum; its getter gives it a fixed size of 2 at position 4.
	 */
	private NaturezaBaseCalculoCreditoEFDContribuicao codigoBaseCalculoCredito;
	private BigDecimal valorBasePis;
	/**
	 * The rate is annotated with 4 decimals, while the three amounts around it use 2.
	 */
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	/**
	 * Its annotation gives only a position, with no size or decimals, so it has no length limit
	 * here.
	 */
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C501;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String valor) {
		this.cstPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(final BigDecimal valor) {
		this.valorTotalItens = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public NaturezaBaseCalculoCreditoEFDContribuicao getCodigoBaseCalculoCredito() {
		return codigoBaseCalculoCredito;
	}

	public void setCodigoBaseCalculoCredito(final NaturezaBaseCalculoCreditoEFDContribuicao valor) {
		this.codigoBaseCalculoCredito = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valor) {
		this.valorBasePis = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 8)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}
}
