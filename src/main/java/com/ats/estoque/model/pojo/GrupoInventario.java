/*
 * An ItemInventario that groups a list of ItemGrupoInventario entries; the list is not initialised
 * and may be null.
 */
package com.ats.estoque.model.pojo;

import java.util.List;

public class GrupoInventario extends ItemInventario {

	private static final long serialVersionUID = 1L;

	private List<ItemGrupoInventario> itens;

	public List<ItemGrupoInventario> getItens() {
		return itens;
	}

	public void setItens(List<ItemGrupoInventario> itens) {
		this.itens = itens;
	}

}
