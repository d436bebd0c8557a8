/*
 * ItemAgregado groups items into a source list and a destination list, each a many-to-many with
 * its own join table; without distinct names both lists would fall to the same default join table.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

@Entity
public class ItemAgregado extends PersistentImpl {
	private static final long serialVersionUID = -2293114891188730641L;
	
	private List<Item> itensOrigem;
	private List<Item> itensDestino;
	
	@ManyToMany
	@JoinTable(name="itemagregado_itensorigem")
	public List<Item> getItensOrigem() {
		return itensOrigem;
	}

	public void setItensOrigem(List<Item> itensOrigem) {
		this.itensOrigem = itensOrigem;
	}
	
	@ManyToMany
	@JoinTable(name="itemagregado_itensdestino")
	public List<Item> getItensDestino() {
		return itensDestino;
	}

	public void setItensDestino(List<Item> itensDestino) {
		this.itensDestino = itensDestino;
	}
}
