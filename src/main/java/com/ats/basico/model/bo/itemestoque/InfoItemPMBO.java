/*
 * InfoItemPM contract with one sync query.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.InfoItemPM;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;

public interface InfoItemPMBO<Pojo extends InfoItemPM> extends BO<Pojo> {

	/**
	 * Returns Produto rather than Pojo. It is filtered by a lower sync date and a
	 * TipoAcaoItemPainel action.
	 */
	Collection<Produto> buscaItensAposMenorSincronizacao(Date menorSincronizacao, TipoAcaoItemPainel tipoAcao);

}
