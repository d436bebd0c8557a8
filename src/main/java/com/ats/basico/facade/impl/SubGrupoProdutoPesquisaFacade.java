/*
 * Restricts the inherited Lucene search so listings built from the filter also carry the fixed
 * term "tipoGrupo: P". It adds no state of its own, and paging and other behaviour come unchanged
 * from PesquisaLuceneFacadeImpl.
 */
package com.ats.basico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public class SubGrupoProdutoPesquisaFacade<Pojo extends Persistent, Filtro extends SearchFilter> extends PesquisaLuceneFacadeImpl<Pojo, Filtro> {

	private static final long serialVersionUID = -3235998527410287851L;
	
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// Requires the "tipoGrupo: P" clause so only matching subgroups are listed.
		return listaDadosComTermo(filtro, " tipoGrupo: P");
	}

}
