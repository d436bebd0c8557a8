/*
 * Declares a batch write that stores a whole collection of PlanoExtratoOperadora records, on a DAO
 * with Long ids.
 */
package com.ats.telefonia.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

public interface PlanoExtratoOperadoraDAO<Pojo extends PlanoExtratoOperadora> extends DAO<Pojo, Long> {

	public void gravaListaPlanos(Collection<Pojo> colecaoPlanosExtrato);

}
