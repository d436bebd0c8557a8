/*
 * Audited entity holding one free-text mensagem.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Model de Dado Adicional para Nota Fiscal
 *
 */
@Audited
@Entity
public class DadoAdicionalNF extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = 5438251808693358241L;
	
	private String mensagem;

	/**
	 * The column holds at most 250 characters.
	 */
	@Column(length=250)
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
}
