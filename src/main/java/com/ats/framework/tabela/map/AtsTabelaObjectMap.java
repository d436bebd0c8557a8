/*
 * Column mapping for a plain object attribute; it adds to AtsTabelaMap the real attribute name and
 * the reflective Method tied to it.
 */
package com.ats.framework.tabela.map;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;

import java.lang.reflect.Method;

/**
 * Tabela de mapeamento especifica para objetos
 * 
 *
 */
public class AtsTabelaObjectMap extends AtsTabelaMap {
	private static final long serialVersionUID = 5716725423222507724L;
	/**
	 * Marked transient, so it is not written during serialization and is null in a deserialized
	 * copy, while atributoReal is kept.
	 */
	private transient Method metodo;
	private String atributoReal;



	public AtsTabelaObjectMap() {

	}
	/**
	 * Fills fields through setters after the empty parent constructor, so alinhamento stays null,
	 * unlike the other constructor, which takes it.
	 */
	public AtsTabelaObjectMap(String atributoReal,String descendencia,Method metodo, String atributoExibicao, Boolean mostrar, Boolean totalizar, Boolean comprimir, Integer largura, String hint,
    Integer precisao, String link, Boolean selecionavel) {
		setAtributoExibicao(atributoExibicao);
		setMostrar(mostrar);
		setTotalizar(totalizar);
		setAtributoReal(atributoReal);
		setDescendencia(descendencia);
		setMetodo(metodo);
		setComprimir(comprimir);
		setLargura(largura);
		setHint(hint);
		setPrecisao(precisao);
		setLink(link);
		setSelecionavel(selecionavel);

	}

	/**
	 * Passes the display fields to the parent constructor and assigns the two own fields directly;
	 * comprimir is left null here.
	 */
	public AtsTabelaObjectMap(String atributoExibicao, Boolean totalizar, Boolean mostrar, String descendencia, String hint, Integer precisao, String link, Boolean selecionavel, Integer largura, AlinhamentoHorizontal alinhamento,Method metodo,String atributoReal) {
		super(atributoExibicao,totalizar,mostrar,descendencia,hint,precisao,link,selecionavel,largura,alinhamento);
		this.metodo = metodo;
		this.atributoReal = atributoReal;
	}
	public Method getMetodo() {
		return metodo;
	}
	public void setMetodo(Method metodo) {
		this.metodo = metodo;
	}
	public String getAtributoReal() {
		return atributoReal;
	}
	public void setAtributoReal(String atributoReal) {
		this.atributoReal = atributoReal;
	}

}
