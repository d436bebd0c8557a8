/*
 * ListaDadosAdicionais owns a list of DadosAdicionais, audited by Envers. DadosAdicionais holds
 * the foreign key through listaDadosAdicionais, so every entry must point back to this list.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ListaDadosAdicionais extends PersistentImpl {
	private static final long serialVersionUID = -576869445403844295L;

	private List<DadosAdicionais> dados;

	/**
	 * orphanRemoval deletes an entry from the database once it is removed from this list, and
	 * cascade ALL saves new entries with it.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade={CascadeType.ALL}, mappedBy="listaDadosAdicionais", orphanRemoval=true)
	public List<DadosAdicionais> getDados() {
		return dados;
	}

	public void setDados(final List<DadosAdicionais> dados) {
		this.dados = dados;
	}
}
