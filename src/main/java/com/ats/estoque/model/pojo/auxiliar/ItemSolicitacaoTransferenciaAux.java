/*
 * Plain holder for one requested transfer line: the item, its grade, a branch and a BigDecimal
 * quantity. Two Long identifiers link it to other rows by id rather than by object reference.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.math.BigDecimal;

public class ItemSolicitacaoTransferenciaAux {

	/**
	 * Wrapper Long, so it may be null until set. Nothing here checks that it refers to an existing
	 * row.
	 */
	private Long solicitacaoRemessaItemId;
	private Item item;
	private RelacionamentoGrade grade;
	private Filial filial;
	private BigDecimal quantidade;
	/**
	 * Left null by default, and the class itself never fills it.
	 */
	private Long transferenciaEstoqueItemId;

	public Long getSolicitacaoRemessaItemId() {
		return solicitacaoRemessaItemId;
	}

	public void setSolicitacaoRemessaItemId(Long solicitacaoRemessaItemId) {
		this.solicitacaoRemessaItemId = solicitacaoRemessaItemId;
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

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Long getTransferenciaEstoqueItemId() {
		return transferenciaEstoqueItemId;
	}

	public void setTransferenciaEstoqueItemId(Long transferenciaEstoqueItemId) {
		this.transferenciaEstoqueItemId = transferenciaEstoqueItemId;
	}
}
