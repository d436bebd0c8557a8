/*
 * Audited entity that stores a postal code as a string of up to 9 characters.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * Código de Endereçamento Postal. O id é o próprio número sem máscara.
 */
@Audited
@Entity
public class Cep extends PersistentImpl {

	private static final long serialVersionUID = 2941397679862692160L;

	private String numero;

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 9, nullable = false)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
