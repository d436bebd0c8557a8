/*
 * Holds one C505 COFINS record as a mutable bean: tipoRegistro returns REGISTRO_C505, and the
 * annotated getters supply fields at positions 2 to 8 in getter order. It matches
 * RegistroC501RegistroEFDContribuicao field for field, with the same positions, sizes and
 * decimals, and has COFINS where that class has PIS.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Complemento da operação (códigos 06, 28 e 29) - COFINS.
 */
public class RegistroC505RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 373983715870605048L;

	/**
	 * Kept as a 2-character String, not an enum, so any code passes through unchecked.
	 */
	private String cstCofins;
	private BigDecimal valorTotalItens;
	/**
	 * An enum; its getter gives it a fixed size of 2 at position 4.
	 */
	private NaturezaBaseCalculoCreditoEFDContribuicao codigoBaseCalculoCredito;
	private BigDecimal valorBaseCofins;
	/**
	 * The rate is annotated with 4 decimals, while the three amounts around it use 2.
	 */
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	/**
	 * Its annotation gives only a position, with no size or decimals, so it has no length limit
	 * here.
	 */
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C505;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String valor) {
		this.cstCofins = valor;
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
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valor) {
		this.valorBaseCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 8)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}
}
