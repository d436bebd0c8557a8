/*
 * Summarizes one day's PIS per CST and item for documents issued by a fiscal printing device: the
 * item total, value and quantity bases, rates, the PIS amount, the item code and an account code,
 * at positions 2 to 10. It implements RegistroItem and RegistroPisAliquotaZero, so some annotated
 * getters also serve those interfaces, while the classification and revenue-nature getters exist
 * only for them and have no position. getValorTotalMovimento returns the item total. tipoRegistro
 * returns REGISTRO_C481.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

/**
 * Resumo diário de documentos emitidos por ECF - PIS.
 */
public class RegistroC481RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem, RegistroPisAliquotaZero {

	/**
	 * Versions the serialized form; changing it makes older serialized instances fail to load.
	 */
	private static final long serialVersionUID = 203560162698693822L;

	private String cstPis;
	private BigDecimal valorTotalItem;
	private BigDecimal valorBaseCalculoPis;
	private BigDecimal aliquotaPis;
	private BigDecimal quantidadeBaseCalculoPis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String codigoItem;
	private String codigoContaContabil;
	private String classificacaoFiscal;
	private String naturezaReceita;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C481;
	}

	/**
	 * Fulfils an interface method and declares position 2 with a fixed size of 2, so both roles
	 * depend on this one getter.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String valor) {
		this.cstPis = valor;
	}

	/**
	 * Named in the singular here, whereas C381 uses valorTotalItens; the zero-rate interface
	 * reaches both through getValorTotalMovimento.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}

	public void setValorTotalItem(final BigDecimal valor) {
		this.valorTotalItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorBaseCalculoPis() {
		return valorBaseCalculoPis;
	}

	public void setValorBaseCalculoPis(final BigDecimal valor) {
		this.valorBaseCalculoPis = valor;
	}

	/**
	 * Four decimals, like the per-quantity rate at 7; the quantity base at 6 declares 3, and the
	 * amounts declare 2.
	 */
	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 5)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 6)
	public BigDecimal getQuantidadeBaseCalculoPis() {
		return quantidadeBaseCalculoPis;
	}

	public void setQuantidadeBaseCalculoPis(final BigDecimal valor) {
		this.quantidadeBaseCalculoPis = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal valor) {
		this.aliquotaPisQuantidade = valor;
	}

	/**
	 * Stored independently, with no link to the bases and rates at positions 4 to 7.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	/**
	 * Unlike C381, the item code comes after the amounts, at position 9, with a maximum of 60
	 * characters.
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
	 * Only the position is declared, so no length is enforced by the annotation.
	 */
	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}

	@Override
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String valor) {
		this.classificacaoFiscal = valor;
	}

	/**
	 * Interface-only as well, with no record position.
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
		// Reading through getValorTotalItem lets an override of that getter change this too; it
		// returns null when the total was never set.
		return getValorTotalItem();
	}
}
