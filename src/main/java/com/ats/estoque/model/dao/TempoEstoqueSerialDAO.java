/*
 * Declares one filtered listing of serial stock-time records, typed to the Pojo bound, on top of
 * the generic Long-keyed DAO.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface TempoEstoqueSerialDAO<Pojo extends TempoEstoqueSerialAuxiliar> extends DAO<Pojo, Long> {

	public List<Pojo> listaTempoEstoqueSeriais(final TempoEstoqueSerialFilter filtro);
	
}
