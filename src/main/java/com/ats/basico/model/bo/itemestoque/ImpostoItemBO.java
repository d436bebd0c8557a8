/*
 * Base contract for ImpostoItem profiles, extended by the product and service variants.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

public interface ImpostoItemBO<Pojo extends ImpostoItem> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Each pair holds a Long key and a String value.
	 */
	Collection<ChaveValor<Long, String>> listaAtivosChaveValor();
}
