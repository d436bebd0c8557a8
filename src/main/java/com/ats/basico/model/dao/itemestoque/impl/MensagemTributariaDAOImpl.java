/*
 * Tax message DAO that extends the generic ordered-list query with filters on message text and
 * active flag.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.filtro.MensagemTributariaFilter;
import com.ats.basico.model.dao.itemestoque.MensagemTributariaDAO;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;

public class MensagemTributariaDAOImpl<Pojo extends MensagemTributaria> extends HibernateGenericDAO<Pojo,Long> implements MensagemTributariaDAO<Pojo>{

	/**
	 * @Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = -3865111345566507353L;
	
	/**
	 * Filtros da busca de mensagem tributária
	 */
	@Override
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
		// The generic filters are built first, so the clauses below are appended to what the
		// superclass already put in the builder.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);

		// Any other Filter type gets only the generic filters.
		if (filtro != null && filtro instanceof MensagemTributariaFilter) {
			MensagemTributariaFilter mtf = (MensagemTributariaFilter)filtro;
			
			// Message text uses the builder's similar-text match and ativo an equality test, each
			// added through the optional variant of the builder call.
			hqlBuilder.textoSemelhanteOpcional("pojo.mensagem", mtf.getMensagem())
					  .igualOpcional("pojo.ativo", mtf.getAtivo());
		}
	}
}
