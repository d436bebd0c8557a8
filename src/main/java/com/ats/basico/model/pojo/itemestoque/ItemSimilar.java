/*
 * ItemSimilar is a group of items treated as similar, stored as a many-to-many list in JPA's
 * default join table.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;

@Entity
public class ItemSimilar extends PersistentImpl {
	private static final long serialVersionUID = -2293114891188730641L;
	
	private List<Item> itensSimilares;

	public void setItensSimilares(List<Item> itensSimilares) {
		this.itensSimilares = itensSimilares;
	}
	
	@ManyToMany
	public List<Item> getItensSimilares() {
		return itensSimilares;
	}
}
