package com.ats.ecf.model.pojo.sintegra;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Classe base para dados referentes aos registros do tipo 60,
 * que são usados para persistir os dados nas tabelas de registro
 * do SINTEGRA de forma individual.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@XmlSeeAlso({
	// Listing the subclasses lets JAXB bind them when they are handled as Sintegra60.
	Sintegra60A.class,
	Sintegra60D.class,
	Sintegra60I.class,
	Sintegra60M.class,
	Sintegra60R.class
})
public class Sintegra60 extends PersistentImpl {

	private static final long serialVersionUID = -8801007742182867300L;

	private SintegraMes sintegraMes;

	// Read-only here: SintegraMes writes sintegraMes_id through its join column. XmlTransient
	// keeps the back-reference out of XML so it does not loop.
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sintegraMes_id", insertable = false, updatable = false)
	public SintegraMes getSintegraMes() {
		return sintegraMes;
	}

	public void setSintegraMes(SintegraMes sintegraMes) {
		this.sintegraMes = sintegraMes;
	}
}
