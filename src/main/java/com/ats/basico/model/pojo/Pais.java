/*
 * Country entity built on CadastroBase, indexed for search and audited together with the
 * properties it inherits from CadastroBase.
 */
package com.ats.basico.model.pojo;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited(auditParents = CadastroBase.class)
@Entity
public class Pais extends CadastroBase {

	private static final long serialVersionUID = 7756301798925502633L;

	private Collection<Estado> estados;
	private Integer codigoOficial;

	public Pais() {
		super();
	}

	/**
	 * Inverse side owned by Estado.pais, loaded only when first read and sorted by uf in the
	 * query; XmlTransient keeps JAXB from marshalling it.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "pais")
	@OrderBy("uf")
	@XmlTransient
	public Collection<Estado> getEstados() {
		return estados;
	}

	public void setEstados(Collection<Estado> estados) {
		this.estados = estados;
	}

	/**
	 * Untokenized, so searches match the whole number.
	 */
	@Field(index=Index.UN_TOKENIZED)
	public Integer getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(Integer codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

}
