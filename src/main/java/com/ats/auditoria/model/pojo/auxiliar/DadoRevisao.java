/*
 * Serializable holder for one audited change, with the revision it belongs to, the Envers
 * operation type and the entity state. It also keeps an optional list of nested DadoRevisao for
 * detail entries, so values of this type can form a tree.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;

import org.hibernate.envers.RevisionType;

public class DadoRevisao implements Serializable{
	private static final long serialVersionUID = 8555671419199968715L;
	
	/*
	   =======================
	   Atributos
	   =======================
	*/

	private RevisaoEntidade revisao;
	private RevisionType tipo;
	private Persistent valor;
	/**
	 * Child entries of the same type; nothing here initialises the list, so it stays null until
	 * set.
	 */
	private List<DadoRevisao>detalhes;
	
	/*
	   ==========
	   Getters e setters
	   ==========
	*/

	public RevisaoEntidade getRevisao() {
		return revisao;
	}

	public void setRevisao(RevisaoEntidade revisao) {
		this.revisao = revisao;
	}

	public RevisionType getTipo() {
		return tipo;
	}

	public void setTipo(RevisionType tipo) {
		this.tipo = tipo;
	}

	public Persistent getValor() {
		return valor;
	}

	public void setValor(Persistent valor) {
		this.valor = valor;
	}

	public List<DadoRevisao> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DadoRevisao> detalhes) {
		this.detalhes = detalhes;
	}
}
