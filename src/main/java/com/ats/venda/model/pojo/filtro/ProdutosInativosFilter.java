/*
 * Holds the criteria of the inactive-products query: branches, single product classification
 * values (grupo, subgrupo, família, marca, fabricante), a supplier person, two periods, two
 * Boolean switches, two SimNaoAmbos choices and a data collection. Each property is a plain field
 * with a getter and setter and no checks, so any of them may be null until set.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import java.util.Collection;

/**
 * Filtro da consulta produtos inativos.
 */
public class ProdutosInativosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1094974864323216414L;

	/**
	 * The setter keeps the caller's array itself and the getter returns that same array, so
	 * changing an element after setFiliais also changes this filter.
	 */
	private Filial[] filiais;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Fabricante fabricante;
	private Pessoa fornecedor;
	/**
	 * cadastrado and naoMovimentado are independent Periodo values, so setting one leaves the
	 * other untouched.
	 */
	private Periodo cadastrado;
	private Periodo naoMovimentado;
	/**
	 * Boolean wrappers rather than boolean, so each switch has three states: null, TRUE and FALSE.
	 * A check such as if (getApenasMovimentosVendas()) throws NullPointerException while the
	 * switch is unset.
	 */
	private Boolean apenasMovimentosVendas;
	private Boolean apenasProdutosComEstoque;
	/**
	 * ativo and bloqueado start as null, because no SimNaoAmbos default is assigned here.
	 */
	private SimNaoAmbos ativo;
	private SimNaoAmbos bloqueado;
	/**
	 * Typed as Collection<?>, so the getter yields elements only as Object, and the setter accepts
	 * a collection of any element type.
	 */
	private Collection<?> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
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

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Periodo getCadastrado() {
		return cadastrado;
	}

	public void setCadastrado(Periodo cadastrado) {
		this.cadastrado = cadastrado;
	}

	public Periodo getNaoMovimentado() {
		return naoMovimentado;
	}

	public void setNaoMovimentado(Periodo naoMovimentado) {
		this.naoMovimentado = naoMovimentado;
	}

	public Boolean getApenasMovimentosVendas() {
		return apenasMovimentosVendas;
	}

	public void setApenasMovimentosVendas(Boolean apenasMovimentosVendas) {
		this.apenasMovimentosVendas = apenasMovimentosVendas;
	}

	public Boolean getApenasProdutosComEstoque() {
		return apenasProdutosComEstoque;
	}

	public void setApenasProdutosComEstoque(Boolean apenasProdutosComEstoque) {
		this.apenasProdutosComEstoque = apenasProdutosComEstoque;
	}

	public SimNaoAmbos getAtivo() {
		return ativo;
	}

	public void setAtivo(SimNaoAmbos ativo) {
		this.ativo = ativo;
	}

	public SimNaoAmbos getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(SimNaoAmbos bloqueado) {
		this.bloqueado = bloqueado;
	}

	public Collection<?> getDados() {
		return dados;
	}

	public void setDados(Collection<?> dados) {
		this.dados = dados;
	}
}
