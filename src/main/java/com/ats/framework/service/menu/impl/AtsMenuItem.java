/*
 * Plain mutable bean for one V1 menu item, filled through its setters and read through its getters
 * and ItemMenuInterface. Children are items of this same type in itens, so a menu is a tree of
 * these objects. Nothing here validates, copies or orders them.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.service.menuV2.ItemMenuInterface;

import java.io.Serializable;
import java.util.Collection;

/**
 * Item do menu (V1), lido do XML pelo XStream (elemento "item", filhos na coleção implícita "itens"). O
 * pai é indicado pelo nome em menuPai; grupo, ordem e nome dão a ordem; popUp abre a ação numa janela.
 */
public class AtsMenuItem implements ItemMenuInterface, Serializable {

	private static final long	serialVersionUID	= 1L;

	private String	nome;
	private String	descricao;
	private String	acao;
	private String	nomeView;
	private String	condicao;
	private String	menuPai;
	private String	icone;
	/**
	 * popUp is a String, not a flag; its text is stored and returned as given.
	 */
	private String	popUp;
	private String	parametroPopUp;
	/**
	 * altura, largura, grupo and ordem are Integer, so a value left out of the source stays null
	 * rather than 0, and code reading them has to handle null.
	 */
	private Integer	altura;
	private Integer	largura;
	private Integer	grupo;
	private Integer	ordem;
	/**
	 * Primitive, so it is false whenever the source leaves it out.
	 */
	private boolean	dispensaAutorizacao;
	/**
	 * Null for an item whose itens were never set; getItens returns this collection itself, so
	 * adding to it changes the tree.
	 */
	private Collection<AtsMenuItem>	itens;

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

	public String getMenuPai() {
		return menuPai;
	}

	public void setMenuPai(String menuPai) {
		this.menuPai = menuPai;
	}

	public String getIcone() {
		return icone;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}

	public String getPopUp() {
		return popUp;
	}

	public void setPopUp(String popUp) {
		this.popUp = popUp;
	}

	public String getParametroPopUp() {
		return parametroPopUp;
	}

	public void setParametroPopUp(String parametroPopUp) {
		this.parametroPopUp = parametroPopUp;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getGrupo() {
		return grupo;
	}

	public void setGrupo(Integer grupo) {
		this.grupo = grupo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public boolean isDispensaAutorizacao() {
		return dispensaAutorizacao;
	}

	public void setDispensaAutorizacao(boolean dispensaAutorizacao) {
		this.dispensaAutorizacao = dispensaAutorizacao;
	}

	public Collection<AtsMenuItem> getItens() {
		return itens;
	}

	public void setItens(Collection<AtsMenuItem> itens) {
		// Stores the given collection without copying, so later changes by the caller show up in
		// this item.
		this.itens = itens;
	}
}
