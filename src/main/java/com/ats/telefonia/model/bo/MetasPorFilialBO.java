/*
 * Declares per-branch goal operations over the framework's grouped BO, and adds a lookup driven by
 * the telephony goals report filter.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.GroupedBO;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoMetasPorFilial;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;

public interface MetasPorFilialBO<Pojo extends MetasPorFilial, GroupedPojo extends AgrupamentoMetasPorFilial> extends GroupedBO<Pojo, GroupedPojo> {

	/**
	 * Returns a single goal record matching the filter, typed as the base class.
	 */
	MetasPorFilial buscaMetaFiltradaTelefonia(RelatorioMetasTelefoniaFilter filter);

}
