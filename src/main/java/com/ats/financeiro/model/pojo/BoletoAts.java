/*
 * JPA entity, not audited, holding a chave string, a notificado flag and a lazily loaded
 * many-to-many set of Filial.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.ManyToMany;
import com.ats.basico.model.pojo.Filial;
import java.util.Set;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class BoletoAts extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String chave;
	private Set<Filial> filiais;
	/**
	 * Boolean wrapper, so null is a third state besides true and false.
	 */
	private Boolean notificado;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	/**
	 * No join-table annotation here, so JPA default join-table naming applies; the set is stored
	 * as given, not copied.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	public Set<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Set<Filial> filiais) {
		this.filiais = filiais;
	}

	public Boolean getNotificado() {
		return notificado;
	}

	public void setNotificado(Boolean notificado) {
		this.notificado = notificado;
	}
}
