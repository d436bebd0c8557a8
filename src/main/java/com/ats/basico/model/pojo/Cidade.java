/*
 * Indexed entity for a city, built on CadastroBase. It carries the IBGE municipality code and
 * links to its state and country. auditParents makes Envers audit the inherited CadastroBase
 * fields along with these.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Cidade de um estado, com o código do município no IBGE.
 */
@Indexed
@Audited(auditParents = CadastroBase.class)
@Entity
public class Cidade extends CadastroBase {

	private static final long serialVersionUID = 1049995999911057800L;

	private Integer codigoIBGE;
	private Estado estado;
	private Pais pais;

	/**
	 * The nullable Integer code is indexed as a single un-tokenized term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Integer getCodigoIBGE() {
		return codigoIBGE;
	}

	public void setCodigoIBGE(Integer codigoIBGE) {
		this.codigoIBGE = codigoIBGE;
	}

	/**
	 * The state loads eagerly with every city, and its indexed fields are copied one level deep
	 * into the city's index entry. This lets city searches match on state fields. The country
	 * below loads lazily and is not indexed.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@IndexedEmbedded(depth = 1)
	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}
}
