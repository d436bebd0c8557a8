/*
 * Adds bulk recording and bulk alteration of operator statement plans to the framework BO, each
 * taking a collection of Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

public interface PlanoExtratoOperadoraBO<Pojo extends PlanoExtratoOperadora> extends BO<Pojo> {

	void gravaListaPlanos(Collection<Pojo> planosTelefonia);

	void alteraColecaoPlanos(Collection<Pojo> planoTelefonia);
}
