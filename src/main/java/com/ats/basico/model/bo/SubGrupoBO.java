/*
 * Business contract for SubGrupo records, listing subgroups of product or material kind, or those
 * belonging to a set of groups.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;
import java.util.List;

public interface SubGrupoBO<Pojo extends SubGrupo> extends BO<Pojo>, ExibicaoBO<Pojo> {

	Collection<Pojo> listaSubgrupoProduto();

	Collection<Pojo> listaSubgrupoMaterial();

	Collection<Pojo> listaSubGrupoPorGrupos(List<Grupo> grupos);
	
	/**
	 * Overload that takes the groups as a collection of string ids instead of Grupo objects.
	 */
	Collection<Pojo> listaSubGrupoPorGrupos(Collection<String> idGruposString);

}
