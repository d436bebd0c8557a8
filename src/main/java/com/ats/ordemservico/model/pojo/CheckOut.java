/*
 * Audited, search-indexed entity that adds a short unique code to the fields inherited from
 * CadastroBase.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class CheckOut extends CadastroBase {
	
	private String codigo;
	
	public CheckOut() {
		
	}
	/**
	 * Up to 5 characters, required and unique, and indexed untokenized so it is searched as a
	 * single exact term.
	 */
	@Field(index=Index.UN_TOKENIZED)
	@Column(length=5, nullable=false, unique=true)
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
}
