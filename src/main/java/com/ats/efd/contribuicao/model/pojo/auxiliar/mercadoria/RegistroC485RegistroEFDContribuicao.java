/*
 * Summarizes one day's COFINS per CST and item for documents issued by a fiscal printing device,
 * matching the PIS summary position for position: the item total, value and quantity bases, rates,
 * the COFINS amount, the item code and an account code, at positions 2 to 10. It implements
 * RegistroItem and RegistroCofinsAliquotaZero; the classification and revenue-nature getters carry
 * no annotation and exist only for those interfaces. getValorTotalMovimento exposes the item total
 * under the interface's name. tipoRegistro returns REGISTRO_C485.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

/**
 * Resumo diário de documentos emitidos por ECF - COFINS.
 */
public class RegistroC485RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem, RegistroCofinsAliquotaZero {

	/**
	 * Versions the serialized form; altering it breaks deserialization of instances stored with
	 * the earlier value.
	 */
	private static final long serialVersionUID = 502239104123658927L;

	private String cstCofins;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculoCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal quantidadeBaseCalculoCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoItem;
	private String codigoContaContabil;
	private String classificacaoFiscal;
	private String naturezaReceita;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C485;
	}

	/**
	 * Both an interface method and position 2, with a fixed size of 2; renaming or re-annotating
	 * it affects both.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String valor) {
		this.cstCofins = valor;
	}

	/**
	 * The singular name matches C481; the zero-rate interface reads it via getValorTotalMovimento.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(final BigDecimal valor) {
		this.valorTotalItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorBaseCalculoCofins() {
		return valorBaseCalculoCofins;
	}

	public void setValorBaseCalculoCofins(final BigDecimal valor) {
		this.valorBaseCalculoCofins = valor;
	}

	/**
	 * Four decimals for both rates (positions 5 and 7), 3 for the quantity base at 6, and 2 for
	 * the money amounts.
	 */
	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 5)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 6)
	public BigDecimal getQuantidadeBaseCalculoCofins() {
		return quantidadeBaseCalculoCofins;
	}

	public void setQuantidadeBaseCalculoCofins(final BigDecimal valor) {
		this.quantidadeBaseCalculoCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal valor) {
		this.aliquotaCofinsQuantidade = valor;
	}

	/**
	 * Kept as given; nothing here checks it against the bases and rates.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * Placed after the amounts at position 9, as in C481, with at most 60 characters.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	/**
	 * No size is declared, only the position.
	 */
	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}

	/**
	 * Unannotated, so this value is supplied to an interface but is not a field of the record.
	 */
	@Override
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String valor) {
		this.classificacaoFiscal = valor;
	}

	/**
	 * Likewise interface-only, with no record position.
	 */
	@Override
	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(final String valor) {
		this.naturezaReceita = valor;
	}

	/**
	 * The items' total under the name the zero-rate summary reads.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		// Delegation means an override of getValorTotalItem also changes this; it yields null
		// while the total is unset.
		return getValorTotalItem();
	}
}
