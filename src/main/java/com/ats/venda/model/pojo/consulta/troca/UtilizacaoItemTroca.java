/*
 * Serializable holder of an item, its grade relation, a serial and a quantity, with plain
 * accessors and no logic.
 */
package com.ats.venda.model.pojo.consulta.troca;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;

public class UtilizacaoItemTroca implements Serializable {

	private static final long serialVersionUID = -9016168170563140739L;

	private Item item;

	private RelacionamentoGrade relacionamentoGrade;

	private String serial;

	/**
	 * Boxed Double, so it reads null until set; callers summing quantities must handle null before
	 * unboxing.
	 */
	private Double quantidade;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
