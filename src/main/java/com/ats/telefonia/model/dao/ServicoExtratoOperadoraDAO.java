/*
 * Declares a batch write for a collection of ServicoExtratoOperadora records, on a DAO with Long
 * ids.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public interface ServicoExtratoOperadoraDAO<Pojo extends ServicoExtratoOperadora> extends DAO<Pojo, Long> {

	public void gravaColecaoServicosExtrato(Collection<Pojo> colecao);

}
