/*
 * Indexed, audited kind of Pessoa that groups branches. It adds only the inverse side of the
 * Filial.empresa relation.
 */
package com.ats.basico.model.pojo;

import java.util.Collection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Empresa (grupo) a que pertencem as filiais.
 */
@Indexed
@Audited
@Entity
public class Empresa extends Pessoa {

	private static final long serialVersionUID = 234191805290081122L;

	private Collection<Filial> filiais;

	/**
	 * mappedBy "empresa" puts the foreign key in Filial, so changing this collection alone writes
	 * nothing to the database. The list loads lazily and is left out of XML.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "empresa")
	@XmlTransient
	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}
}
