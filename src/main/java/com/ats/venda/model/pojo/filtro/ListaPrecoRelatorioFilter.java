/*
 * Criteria for a price-list report. They cover a supplier (typed as Pessoa), a branch, whether to
 * use the secondary supplier, product grouping by group, subgroup, family and location, and how
 * blocked items, ordering, grouping and stock listing are handled. Every field starts null and has
 * a plain getter and setter with no defaults or checks. The grouping and ordering choices come
 * from enums in the filter enumeration package, which the report side reads.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.ListaEstoqueListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoListaPreco;

public class ListaPrecoRelatorioFilter extends DynamicFilter{
	
	/**
	 * Declared as the general Pessoa type rather than Fornecedor, so the setter takes any Pessoa
	 * instance.
	 */
	private Pessoa fornecedor;
	private Filial filial;
	/**
	 * Boolean wrapper with no default, so null is a third state beside true and false.
	 */
	private Boolean utilizaFornecedorSecundario;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Localizacao localizacao;
	/**
	 * Uses the framework's SimNaoDefault enum instead of a Boolean, and starts null until a value
	 * is chosen.
	 */
	private SimNaoDefault listarBloqueados;
	/**
	 * These three enum selections have no default, so a filter that has not been configured
	 * returns null for each.
	 */
	private OrdenacaoListaPreco ordenacao;
	private AgrupamentoListaPreco agrupamento;
	private ListaEstoqueListaPreco listaEstoque;
	
	public Boolean getUtilizaFornecedorSecundario() {
		return utilizaFornecedorSecundario;
	}
	public void setUtilizaFornecedorSecundario(Boolean utilizaFornecedorSecundario) {
		this.utilizaFornecedorSecundario = utilizaFornecedorSecundario;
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
	public Familia getFamilia() {
		return familia;
	}
	public void setFamilia(Familia familia) {
		this.familia = familia;
	}
	public Localizacao getLocalizacao() {
		return localizacao;
	}
	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}
	public SimNaoDefault getListarBloqueados() {
		return listarBloqueados;
	}
	public void setListarBloqueados(SimNaoDefault listarBloqueados) {
		this.listarBloqueados = listarBloqueados;
	}
	public OrdenacaoListaPreco getOrdenacao() {
		return ordenacao;
	}
	public void setOrdenacao(OrdenacaoListaPreco ordenacao) {
		this.ordenacao = ordenacao;
	}
	public AgrupamentoListaPreco getAgrupamento() {
		return agrupamento;
	}
	public void setAgrupamento(AgrupamentoListaPreco agrupamento) {
		this.agrupamento = agrupamento;
	}
	public ListaEstoqueListaPreco getListaEstoque() {
		return listaEstoque;
	}
	public void setListaEstoque(ListaEstoqueListaPreco listaEstoque) {
		this.listaEstoque = listaEstoque;
	}
	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}
	public Pessoa getFornecedor() {
		return fornecedor;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public Filial getFilial() {
		return filial;
	}

}
