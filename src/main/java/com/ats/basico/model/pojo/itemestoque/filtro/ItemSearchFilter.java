/*
 * Holds item search options on top of SearchFilterImpl: three boolean switches and an optional
 * collection of Long values for stock by filial. It only stores values. Any filtering is done by
 * whatever code reads them.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Collection;

/**
 * Padrao de busca dos itens
 */
public class ItemSearchFilter extends SearchFilterImpl{
	private static final long serialVersionUID = -7140072570950012919L;
	
	/**
	 * All three flags start as false, so a new filter applies none of them until a setter turns
	 * one on.
	 */
	private boolean somenteAtivos;
	private boolean somenteItensComEstoque;
	private boolean somenteItensEmPromocao;
	
	//Quando alguma operacao precisar visualizar apenas o estoque de filiais especificas
	private Collection<Long> considerarEstoqueDasFiliais;

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}
	/**
	 * The parameter named modoMovimentacao is stored as somenteAtivos.
	 */
	public void setSomenteAtivos(boolean modoMovimentacao) {
		this.somenteAtivos = modoMovimentacao;
	}
	public boolean isSomenteItensComEstoque() {
		return somenteItensComEstoque;
	}
	public void setSomenteItensComEstoque(boolean somenteItensComEstoque) {
		this.somenteItensComEstoque = somenteItensComEstoque;
	}
	public boolean isSomenteItensEmPromocao() {
		return somenteItensEmPromocao;
	}
	public void setSomenteItensEmPromocao(boolean somenteItensEmPromocao) {
		this.somenteItensEmPromocao = somenteItensEmPromocao;
	}
	public Collection<Long> getConsiderarEstoqueDasFiliais() {
		return considerarEstoqueDasFiliais;
	}
	public void setConsiderarEstoqueDasFiliais(
			Collection<Long> considerarEstoqueDasFiliais) {
		// The caller's collection reference is stored as is, so later changes to that collection
		// show through this getter. It stays null until set.
		this.considerarEstoqueDasFiliais = considerarEstoqueDasFiliais;
	}
}
