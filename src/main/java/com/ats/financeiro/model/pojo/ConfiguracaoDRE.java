/*
 * Persistent entity, neither audited nor indexed, that groups a set of ConfiguracaoDREItem rows
 * under one eagerly loaded Filial.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class ConfiguracaoDRE extends PersistentImpl {

	private static final long serialVersionUID = -8491515887288125163L;

	private Filial filial;
	private Set<ConfiguracaoDREItem> itens;
	
	public ConfiguracaoDRE() {
	}

	@ManyToOne(fetch = FetchType.EAGER)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * The items own the foreign key through their configuracao property, so an item is linked only
	 * after setConfiguracao is called on it. orphanRemoval deletes an item dropped from this set.
	 */
	@OneToMany(mappedBy="configuracao", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval=true) 
	public Set<ConfiguracaoDREItem> getItens() {
		return itens;
	}

	public void setItens(Set<ConfiguracaoDREItem> itens) {
		this.itens = itens;
	}
}
