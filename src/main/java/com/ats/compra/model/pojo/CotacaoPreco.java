/*
 * A supplier's price response to a purchase quotation (CotacaoCompra). It holds the typing date,
 * freight value, delivery days, payment terms as text, a random key, and per-item prices in
 * CotacaoPrecoItem lines. The supplier and the quotation load eagerly with each response. The item
 * lines load lazily and are owned through CotacaoPrecoItem.cotacaoPreco, with all operations
 * cascading and orphan lines removed.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

@Entity
public class CotacaoPreco extends PersistentImpl {

	private static final long serialVersionUID = -1165958192597660998L;

	private Date dataDigitacao;

	/**
	 * The freight value and the delivery days are wrapper types, so either can be null when not
	 * filled in.
	 */
	private Double valorFrete;

	private Integer diasParaEntrega;

	/**
	 * The payment terms are stored as free text, not as a reference to another entity.
	 */
	private String condicaoPagamento;

	private String chaveAleatoria;

	private Fornecedor fornecedor;

	private CotacaoCompra cotacao;

	private List<CotacaoPrecoItem> cotacaoPrecoItens;

	@Column
	public Date getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(final Date dataDigitacao) {
		this.dataDigitacao = dataDigitacao;
	}

	@Column
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(final Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@Column
	public Integer getDiasParaEntrega() {
		return diasParaEntrega;
	}

	public void setDiasParaEntrega(final Integer diasParaEntrega) {
		this.diasParaEntrega = diasParaEntrega;
	}

	/**
	 * Marked for search indexing as a single untokenized term.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public String getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(final String condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	/**
	 * Marked for search indexing as a single untokenized term, like the payment terms.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public String getChaveAleatoria() {
		return chaveAleatoria;
	}

	public void setChaveAleatoria(final String chaveAleatoria) {
		this.chaveAleatoria = chaveAleatoria;
	}

	/**
	 * Eager fetch: loading a response also loads its supplier in the same fetch.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "fornecedor_id")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(final Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * Eager fetch: the quotation being answered loads together with the response.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cotacao_id")
	public CotacaoCompra getCotacao() {
		return cotacao;
	}

	public void setCotacao(final CotacaoCompra cotacao) {
		this.cotacao = cotacao;
	}

	/**
	 * This is the inverse side, so a line is saved with this response only if its cotacaoPreco
	 * points here. Removing a line from the list deletes it. The list is left out of XML binding.
	 */
	@XmlTransient
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cotacaoPreco")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	public List<CotacaoPrecoItem> getCotacaoPrecoItens() {
		return cotacaoPrecoItens;
	}

	public void setCotacaoPrecoItens(final List<CotacaoPrecoItem> cotacaoPrecoItens) {
		this.cotacaoPrecoItens = cotacaoPrecoItens;
	}
}
