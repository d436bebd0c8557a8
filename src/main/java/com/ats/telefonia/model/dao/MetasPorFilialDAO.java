/*
 * Declares a grouped branch-goal DAO with Long ids and AgrupamentoMetasPorFilial groups, adding a
 * lookup that returns one MetasPorFilial for a report filter.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.GroupedDAO;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoMetasPorFilial;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;

public interface MetasPorFilialDAO<Pojo extends MetasPorFilial, GroupedPojo extends AgrupamentoMetasPorFilial> extends GroupedDAO<Pojo, GroupedPojo, Long> {
	public MetasPorFilial RetornaMetaTelefonia(RelatorioMetasTelefoniaFilter filtro);

}
