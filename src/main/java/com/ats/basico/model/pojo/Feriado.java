/*
 * Persists a holiday as a required calendar date on top of CadastroBase, indexed for search but
 * carrying no @Audited.
 */
package com.ats.basico.model.pojo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class Feriado extends CadastroBase {

	private Date dataFeriado;

	/**
	 * Only the date part is stored, and it is indexed as one untokenized term.
	 */
	@Column(nullable = false)
	@Temporal(value = TemporalType.DATE)
	@Field(index = Index.UN_TOKENIZED)
	public Date getDataFeriado() {
		return dataFeriado;
	}

	public void setDataFeriado(Date dataFeriado) {
		this.dataFeriado = dataFeriado;
	}

}
