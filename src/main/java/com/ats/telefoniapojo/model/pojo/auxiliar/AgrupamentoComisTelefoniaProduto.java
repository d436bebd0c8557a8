/*
 * Holds the ComissaoTelefoniaProduto rows of one Grupo and SubGrupo pair, grouped through
 * GroupedPersistentImpl. The two selectors are plain properties with no mapping annotations.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.GroupedPersistentImpl;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;

/**
 * Product commission rows of one group and subgroup, edited together.
 */
public class AgrupamentoComisTelefoniaProduto extends GroupedPersistentImpl<ComissaoTelefoniaProduto> {

	private static final long serialVersionUID = 1L;

	private Grupo grupo;
	private SubGrupo subGrupo;

	public Grupo getGrupo() {
		return grupo;
	}
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}
	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

}
