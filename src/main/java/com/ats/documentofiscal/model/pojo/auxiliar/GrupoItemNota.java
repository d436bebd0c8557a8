/*
 * Extends ItemNota with a list of ItemGrupoItemNota entries and adds nothing else besides the
 * serialization id.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

import java.util.List;

public class GrupoItemNota extends ItemNota{

	private static final long serialVersionUID = -8185684861735747971L;
	
	/**
	 * The setter keeps the caller's list reference itself, so null stays null and later changes to
	 * that list show through.
	 */
	private List<ItemGrupoItemNota> itensGrade;

	public List<ItemGrupoItemNota> getItensGrade() {
		return itensGrade;
	}

	public void setItensGrade(List<ItemGrupoItemNota> itens) {
		this.itensGrade = itens;
	}

}
