/*
 * Business object for InfoItemPM records that adds one query to the generic CRUD: the products
 * whose synchronization came after a given date for a given panel action, answered directly by the
 * DAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.InfoItemPMBO;
import com.ats.basico.model.dao.itemestoque.InfoItemPMDAO;
import com.ats.basico.model.pojo.itemestoque.InfoItemPM;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Collection;
import java.util.Date;

public class InfoItemPMBOImpl<Pojo extends InfoItemPM> extends GenericBO<Pojo, Long> implements InfoItemPMBO<Pojo> {

	private static final long serialVersionUID = -6721960285669644377L;

	@Override
	public Collection<Produto> buscaItensAposMenorSincronizacao(final Date data, TipoAcaoItemPainel tipoAcao) {
		// The raw DAO cast drops the generic type; the date and action type reach the query
		// unchanged.
		return ((InfoItemPMDAO) getDao()).buscaProdutoAposDataSincronizcao(data, tipoAcao);
	}
	
}
