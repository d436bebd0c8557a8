/*
 * Declares a Long-keyed data-access contract for RentabilidadeItem. Callers can fetch the items of
 * one RentabilidadeVenda or delete a single item.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;

import java.util.List;

public interface RentabilidadeItemDAO<Pojo extends RentabilidadeItem> extends DAO<Pojo, Long> {

	List<RentabilidadeItem> buscaRentabilidadeItens(RentabilidadeVenda rentabilidadeVenda);

	/**
	 * Takes the base RentabilidadeItem rather than Pojo, so it accepts any subtype.
	 */
	void excluirRentabilidadeItem(RentabilidadeItem rentabilidadeItem);

	
}
