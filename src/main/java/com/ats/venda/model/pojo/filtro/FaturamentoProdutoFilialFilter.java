/*
 * Holds the criteria for the product billing by branch search: branches, a product, a period,
 * group and subgroup, a supplier and a price type. Every field is nullable and none is
 * cross-checked here.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

/**
 * Filtro da consulta faturamento produto filial.
 */
public class FaturamentoProdutoFilialFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 946145716290221794L;

	/**
	 * Multiple branches can be selected; null and an empty array are different cases for the
	 * query.
	 */
	private Filial[] filiais;
	/**
	 * A single product; when it is set, the group and subgroup fields may be redundant or
	 * contradict it, and nothing here detects that.
	 */
	private Item produto;
	private Periodo periodo;
	/**
	 * Group and subgroup are stored separately with no check that the subgroup belongs to the
	 * group.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Pessoa fornecedor;
	/**
	 * An enum choosing which price the report uses; null means no type was chosen.
	 */
	private TipoPrecoFaturamentoProdutoFilial tipoPreco;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Item getProduto() {
		return produto;
	}

	public void setProduto(Item produto) {
		this.produto = produto;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public TipoPrecoFaturamentoProdutoFilial getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPrecoFaturamentoProdutoFilial tipoPreco) {
		this.tipoPreco = tipoPreco;
	}
}
