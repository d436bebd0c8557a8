/*
 * Abstract, audited base for extra data attached to a ListaDadosAdicionais. JOINED inheritance
 * gives each subclass its own table, joined to this one by primary key, so loading a subclass row
 * reads both tables.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Define uma expansão do conjunto de dados com informações adicionais,
 * especializada por subclasses.
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class DadosAdicionais extends PersistentImpl {

	private static final long serialVersionUID = -576869445403844295L;
	
	private ListaDadosAdicionais listaDadosAdicionais;

	/**
	 * Lazy link through column listadadosadicionais_id, left out of JAXB XML output.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "listadadosadicionais_id")
	public ListaDadosAdicionais getListaDadosAdicionais() {
		return listaDadosAdicionais;
	}

	public void setListaDadosAdicionais(ListaDadosAdicionais listaDadosAdicionais) {
		this.listaDadosAdicionais = listaDadosAdicionais;
	}
}
