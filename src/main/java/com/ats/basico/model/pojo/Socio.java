/*
 * Audited entity for a partner of a legal person, holding name, CPF and identity document as
 * strings of 60, 14 and 20 characters. It maps no reference to its owner.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.envers.Audited;

/**
 * Sócio de uma pessoa jurídica, na ficha cadastral.
 */
@Audited
@Entity
public class Socio extends PersistentImpl {

	private static final long serialVersionUID = 594636716187062055L;

	private String nome;
	private String cpf;
	private String identidade;

	@Column(length = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Fourteen characters leave room for a CPF with its mask: 11 digits plus three separators.
	 */
	@Column(length = 14)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@Column(length = 20)
	public String getIdentidade() {
		return identidade;
	}

	public void setIdentidade(String identidade) {
		this.identidade = identidade;
	}
}
