package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Type;

/**
 * Filtro de pesquisa guardado para um usuário sob uma chave: o texto pesquisado (valor) ou o filtro
 * inteiro em XML (xmlFiltro).
 */
@Entity
public class FiltroPreservado extends PersistentImpl {

	private static final long	serialVersionUID	= 1L;

	private String	chave;
	private Long	idUsuario;
	private String	valor;
	private String	xmlFiltro;

	@Column(nullable = false)
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	@Type(type = "text")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Type(type = "text")
	public String getXmlFiltro() {
		return xmlFiltro;
	}

	public void setXmlFiltro(String xmlFiltro) {
		this.xmlFiltro = xmlFiltro;
	}
}
