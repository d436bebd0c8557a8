/*
 * Details one PIS line of the consumer-invoice consolidation per CST and item: the item total, the
 * value and quantity bases, the rates, the PIS amount and an account code, at positions 2 to 10.
 * It implements RegistroItem and RegistroPisAliquotaZero, so several annotated getters double as
 * interface methods, and the classification and revenue-nature values exist only for those
 * interfaces, with no position of their own. getValorTotalMovimento exposes the item total under
 * the interface's name. tipoRegistro returns REGISTRO_C381.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

/**
 * Detalhamento da consolidação (código 02) - PIS.
 */
public class RegistroC381RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem, RegistroPisAliquotaZero {

	/**
	 * Versions the serialized form; changing it breaks deserialization of instances stored with
	 * the old value.
	 */
	private static final long serialVersionUID = 328975658930991151L;

	private String cstPis;
	private String codigoItem;
	private BigDecimal valorTotalItens;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private BigDecimal quantidadeBasePis;
	private BigDecimal quantidadeAliquotaPis;
	private BigDecimal valorPis;
	private String codigoContaContabil;
	private String classificacaoFiscal;
	private String naturezaReceita;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C381;
	}

	/**
	 * Serves both as an interface method and as position 2, with a fixed size of 2, so renaming it
	 * affects the interface contract and the layout together.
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
	 * The item code sits at position 3 here, before the amounts, and may be up to 60 characters.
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
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valor) {
		this.valorBasePis = valor;
	}

	/**
	 * Overrides an interface getter while also declaring 4 decimals at position 6; the
	 * per-quantity rate at 8 declares 4 as well, and the quantity base at 7 declares 3.
	 */
	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 7)
	public BigDecimal getQuantidadeBasePis() {
		return quantidadeBasePis;
	}

	public void setQuantidadeBasePis(final BigDecimal valor) {
		this.quantidadeBasePis = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getQuantidadeAliquotaPis() {
		return quantidadeAliquotaPis;
	}

	public void setQuantidadeAliquotaPis(final BigDecimal valor) {
		this.quantidadeAliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	/**
	 * With only a position declared, no size limit applies to the account code.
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
	 * Like the classification, this is an interface value with no record position.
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
		// Going through the getter rather than the field means an override of getValorTotalItens
		// changes this result too; when the total is unset, it returns null.
		return getValorTotalItens();
	}
}
