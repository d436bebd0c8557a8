/*
 * Maps a JPA entity for one stock movement of an item, with an optional grade relation, at a
 * filial, on a date and for a person. It holds the quantity, the estoque and estoqueAnterior
 * values, and cost and average prices, all as Double. It owns its location rows through a key
 * column in their table and cascades every operation to them. It also cascades to its
 * RelacaoMovimentoEstoque link, whose side holds the key.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import javax.persistence.JoinColumn;
import javax.persistence.CascadeType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import java.util.List;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class MovimentoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Date dataMovimento;
	private Double estoque;
	private Double estoqueAnterior;
	private Filial filial;
	private Item item;
	private Double precoCusto;
	private Double precoMedio;
	private Double precoMedioAnterior;
	private Double quantidade;
	private RelacaoMovimentoEstoque relacaoMovimentoEstoque;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * Stored as a plain integer column, so no enum mapping checks that the number is a known type.
	 */
	private Integer tipoMovEstoque;
	private List<MovimentoEstoqueLocalizacao> localizacoes;
	private Pessoa pessoa;

	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Double getEstoque() {
		return estoque;
	}

	/**
	 * Nothing here derives estoque from estoqueAnterior and quantidade, or precoMedio from
	 * precoMedioAnterior; each value is stored exactly as the caller sets it.
	 */
	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	/**
	 * These relations are lazy. Reading fields of filial, item, grade or pessoa after the
	 * Hibernate session closes throws LazyInitializationException unless they were fetched first.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getPrecoMedioAnterior() {
		return precoMedioAnterior;
	}

	public void setPrecoMedioAnterior(Double precoMedioAnterior) {
		this.precoMedioAnterior = precoMedioAnterior;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * Because this is a Double, arithmetic on it follows binary floating point: adding 0.1 and 0.2
	 * gives 0.30000000000000004. Round totals, or compare them with a tolerance.
	 */
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/** Saving the movement saves the link to the document line that made it (set before inclui). */
	@OneToOne(mappedBy = "movimentoEstoque", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public RelacaoMovimentoEstoque getRelacaoMovimentoEstoque() {
		return relacaoMovimentoEstoque;
	}

	/**
	 * mappedBy makes RelacaoMovimentoEstoque.movimentoEstoque the owner of the key, so that side
	 * must point back to this movement for the link to be written. Cascade ALL also deletes the
	 * relation when the movement is removed.
	 */
	public void setRelacaoMovimentoEstoque(RelacaoMovimentoEstoque relacaoMovimentoEstoque) {
		this.relacaoMovimentoEstoque = relacaoMovimentoEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "movimentoestoque_id")
	public List<MovimentoEstoqueLocalizacao> getLocalizacoes() {
		return localizacoes;
	}

	/**
	 * The movimentoestoque_id column lives in the MovimentoEstoqueLocalizacao table and is written
	 * by this side, since no mappedBy is given. Cascade ALL saves new rows, but a row removed from
	 * the list is only unlinked, not deleted, because orphanRemoval is off.
	 */
	public void setLocalizacoes(List<MovimentoEstoqueLocalizacao> localizacoes) {
		this.localizacoes = localizacoes;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}


}
