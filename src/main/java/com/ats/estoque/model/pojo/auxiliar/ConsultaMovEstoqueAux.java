/*
 * Carries one stock movement row: item and grade, date, agent, document text, TipoMovEstoque, an
 * entry document id, the stock and average cost before the movement, the moved quantity, cost and
 * average price, and the resulting stock. A row can also point to a ConsultaMovEstoqueAuxTotal
 * holding summary figures. No arithmetic happens here, so estoque holds whatever the caller stored
 * and is not checked against estoqueAnterior plus quantidade.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;

import java.util.Date;

/**
 * Auxiliar que carrega os dados de uma movimentação de estoque para consulta.
 *
 */
public class ConsultaMovEstoqueAux {

	private Item item;
	private RelacionamentoGrade grade;
	private Date dataMovimento;
	private String agente;
	private String docMovEstoque;
	private TipoMovEstoque tipoMovimentacaoEstoque;
	private Long IdDocDanfeEntrada;
	/**
	 * Kept separate from estoque and custoMedioAnterior from precoMedio; nothing in this class
	 * relates the before and after values.
	 */
	private Double estoqueAnterior;
	private Double custoMedioAnterior;
	private Double quantidade;
	private Double precoCusto;
	private Double precoMedio;
	private Double estoque;
	/**
	 * The setter stores the reference as given, so several movement rows can share one
	 * ConsultaMovEstoqueAuxTotal instance.
	 */
	private ConsultaMovEstoqueAuxTotal total;

	public ConsultaMovEstoqueAuxTotal getTotal() {
		return total;
	}

	public void setTotal(ConsultaMovEstoqueAuxTotal total) {
		this.total = total;
	}

	public TipoMovEstoque getTipoMovimentacaoEstoque() {
		return tipoMovimentacaoEstoque;
	}

	public void setTipoMovimentacaoEstoque(TipoMovEstoque tipoMovimentacaoEstoque) {
		this.tipoMovimentacaoEstoque = tipoMovimentacaoEstoque;
	}

	public Long getIdDocDanfeEntrada() {
		return IdDocDanfeEntrada;
	}

	public void setIdDocDanfeEntrada(Long idDocDanfeEntrada) {
		// Assigns without "this." because the field name starts with a capital letter and so
		// differs from the lowercase parameter.
		IdDocDanfeEntrada = idDocDanfeEntrada;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public String getAgente() {
		return agente;
	}

	public void setAgente(String agente) {
		this.agente = agente;
	}

	public String getDocMovEstoque() {
		return docMovEstoque;
	}

	public void setDocMovEstoque(String docMovEstoque) {
		this.docMovEstoque = docMovEstoque;
	}

	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	public Double getCustoMedioAnterior() {
		return custoMedioAnterior;
	}

	public void setCustoMedioAnterior(Double custoMedioAnterior) {
		this.custoMedioAnterior = custoMedioAnterior;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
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

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

}
