/*
 * Details one COFINS line of the consumer-invoice consolidation per CST and item, mirroring the
 * PIS detail field for field: the item total, value and quantity bases, rates, the COFINS amount
 * and an account code, at positions 2 to 10. It implements RegistroItem and
 * RegistroCofinsAliquotaZero, so some annotated getters also fulfil interface methods, while the
 * classification and revenue-nature getters carry no annotation and exist only for those
 * interfaces. getValorTotalMovimento returns the item total under the interface's name.
 * tipoRegistro returns REGISTRO_C385.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

/**
 * Detalhamento da consolidação (código 02) - COFINS.
 */
public class RegistroC385RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem, RegistroCofinsAliquotaZero {

	/**
	 * Versions the serialized form; altering it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 11167344331845453L;

	private String cstCofins;
	private String codigoItem;
	private BigDecimal valorTotalItens;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal quantidadeBaseCofins;
	private BigDecimal quantidadeAliquotaCofins;
	private BigDecimal valorCofins;
	private String codigoContaContabil;
	private String classificacaoFiscal;
	private String naturezaReceita;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C385;
	}

	/**
	 * An interface method as well as position 2, with a fixed size of 2; changes to either the
	 * signature or the annotation must respect both roles.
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
	 * At position 3, ahead of the amounts, with a maximum of 60 characters.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(final BigDecimal valor) {
		this.valorTotalItens = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valor) {
		this.valorBaseCofins = valor;
	}

	/**
	 * Rates declare 4 decimals (here and for the per-quantity rate at 8), the quantity base at 7
	 * declares 3, and the money amounts declare 2.
	 */
	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 7)
	public BigDecimal getQuantidadeBaseCofins() {
		return quantidadeBaseCofins;
	}

	public void setQuantidadeBaseCofins(final BigDecimal valor) {
		this.quantidadeBaseCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getQuantidadeAliquotaCofins() {
		return quantidadeAliquotaCofins;
	}

	public void setQuantidadeAliquotaCofins(final BigDecimal valor) {
		this.quantidadeAliquotaCofins = valor;
	}

	/**
	 * Stored as given; nothing in this class derives it from the bases and rates at positions 5 to
	 * 8.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * Only a position is declared, so no length bound applies.
	 */
	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}

	/**
	 * Unannotated, so this value is provided to an interface but never laid out as a record field.
	 */
	@Override
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String valor) {
		this.classificacaoFiscal = valor;
	}

	/**
	 * Also interface-only, with no record position.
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
		// Delegates to the getter, so an override of getValorTotalItens changes it too; it returns
		// null while the total is unset.
		return getValorTotalItens();
	}
}
