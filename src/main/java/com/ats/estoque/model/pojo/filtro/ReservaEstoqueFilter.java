/*
 * Plain holder extending SearchFilterImpl for the values filial, item, relacionamentoGrade,
 * codigoPedido and codigoSolicitacao. No getter supplies a default, so each field reads back null
 * until its setter runs.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.io.Serializable;

public class ReservaEstoqueFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 2937883623647217179L;

	private Filial filial;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * codigoPedido and codigoSolicitacao are boxed Integer so they can hold null. Unboxing a null
	 * one into an int throws NullPointerException.
	 */
	private Integer codigoPedido;
	private Integer codigoSolicitacao;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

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

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

}
