/*
 * Adds bulk recording and bulk alteration of operator statement services to the framework BO, each
 * over a collection of Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public interface ServicoExtratoOperadoraBO<Pojo extends ServicoExtratoOperadora> extends BO<Pojo> {

	void gravaColecaoServicosExtrato(Collection<Pojo> servicos);

	void alteraColecaoServicosExtrato(Collection<Pojo> servicos);
}
