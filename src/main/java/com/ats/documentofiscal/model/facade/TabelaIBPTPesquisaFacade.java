/*
 * Adds to the Lucene search for IBPT tax tables a check for branches that have no state.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface TabelaIBPTPesquisaFacade<Pojo extends TabelaIBPT> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

	/**
	 * This takes no argument and declares no transaction of its own.
	 */
	boolean contemFilialSemEstado();

}
