/*
 * Mutable bean for one V2 menu item, filled through its setters and read through its getters and
 * ItemMenuInterface. itens holds children of the same type, so a menu is a tree of these. The bean
 * only stores herda as text; it does not resolve the inheritance or treat dividers itself.
 */
package com.ats.framework.service.menuV2;

import java.io.Serializable;
import java.util.List;

/**
 * Item do menu V2, lido do JSON. herda indica o item (pelo nome ou ação) de que se copiam os subitens e as
 * propriedades não informadas; a ação "--" é um divisor.
 */
public class ItemMenu implements ItemMenuInterface, Serializable {

	private static final long	serialVersionUID	= 1L;

	private String	nome;
	private String	descricao;
	private String	acao;
	private String	nomeView;
	private String	condicao;
	/**
	 * Primitive, so it is false when the source omits it.
	 */
	private boolean	dispensaAutorizacao;
	private String	herda;
	private String	popUp;
	/**
	 * Null until set; getItens and setItens hand over the list itself, with no copy.
	 */
	private List<ItemMenu>	itens;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getCondicao() {
		return condicao;
	}

	public void setCondicao(String condicao) {
		this.condicao = condicao;
	}

	public boolean isDispensaAutorizacao() {
		return dispensaAutorizacao;
	}

	public void setDispensaAutorizacao(boolean dispensaAutorizacao) {
		this.dispensaAutorizacao = dispensaAutorizacao;
	}

	public String getHerda() {
		return herda;
	}

	public void setHerda(String herda) {
		this.herda = herda;
	}

	public String getPopUp() {
		return popUp;
	}

	public void setPopUp(String popUp) {
		this.popUp = popUp;
	}

	public List<ItemMenu> getItens() {
		return itens;
	}

	public void setItens(List<ItemMenu> itens) {
		this.itens = itens;
	}
}
