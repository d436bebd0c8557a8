/*
 * One priced item line in proposal selection: item, grid, unit, quantity, unit price, IPI,
 * percentage discount and note. The discount amount and the line total are derived from these
 * fields.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;

public class SelecaoPropostaDetalheAuxiliar {

	private Item item;

	private RelacionamentoGrade grade;

	private UnidadeItem unidadeItem;

	private double quantidade;

	private double preco;

	private double ipi;

	/**
	 * A percentage of the unit price, as getValorDesconto uses it.
	 */
	private double desconto;

	private String observacao;

	public Item getItem() {
		return item;
	}

	public void setItem(final Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(final RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public UnidadeItem getUnidadeItem() {
		return unidadeItem;
	}

	public void setUnidadeItem(final UnidadeItem unidadeItem) {
		this.unidadeItem = unidadeItem;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(final double preco) {
		this.preco = preco;
	}

	public double getIpi() {
		return ipi;
	}

	public void setIpi(final double ipi) {
		this.ipi = ipi;
	}

	public double getDesconto() {
		return desconto;
	}

	public void setDesconto(final double desconto) {
		this.desconto = desconto;
	}

	/**
	 * The per-unit discount amount. For example, desconto 10 on preco 50 gives 10 × 50 / 100 = 5.
	 */
	public double getValorDesconto() {
		return (desconto * preco) / 100;
	}

	/**
	 * The discounted unit price plus IPI, times the quantity. For example, (50 - 5 + 2) × 3 = 141.
	 * IPI is added as a per-unit amount, not as a rate.
	 */
	public Double getTotal() {
		return (preco - getValorDesconto() + ipi) * quantidade;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}
}
