/*
 * Criteria and results for serial numbers in stock: branches, a supplier, a product and a print
 * view type go in, and dados holds the SerieEmEstoqueAuxiliar rows. Accessors do no copying and no
 * checks.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EstoqueSeriaisFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Result rows are kept on the filter itself, so one object carries both the criteria and what
	 * they produced.
	 */
	private List<SerieEmEstoqueAuxiliar> dados;
	/**
	 * The list is held by reference, and null and empty lists are both stored exactly as given.
	 */
	private List<Filial> filiais;
	private Fornecedor fornecedor;
	private Produto produto;
	private GenericTipoVisaoImpressao tipoVisao;

	public List<SerieEmEstoqueAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<SerieEmEstoqueAuxiliar> dados) {
		this.dados = dados;
	}

	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public GenericTipoVisaoImpressao getTipoVisao() {
		return tipoVisao;
	}

	public void setTipoVisao(GenericTipoVisaoImpressao tipoVisao) {
		this.tipoVisao = tipoVisao;
	}
}
