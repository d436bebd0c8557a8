/*
 * Declares subgroup lookups by group id with description, by group code, or by a Set of group
 * codes, plus product and material lists and a usage check against items.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import java.util.Collection;
import java.util.Set;

public interface SubGrupoDAO<Pojo extends SubGrupo> {

	Collection<Pojo> listaPorSemelhanca(Long grupoId, String descricao);

	Collection<Pojo> listaSubgrupoProduto();

	Collection<Pojo> listaSubgrupoMaterial();

	Collection<Pojo> listaPorCodigoGrupo(String codigo);

	Boolean verificaUtilizacaoNoItem(Pojo subGrupo);

	Collection<Pojo> listaSubGrupoPorGrupos(Set<String> grupos);

}
