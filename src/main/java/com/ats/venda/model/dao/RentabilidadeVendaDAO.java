/*
 * Declares data access for RentabilidadeVenda records: on top of the generic Long-keyed DAO it
 * adds a lookup of one record by Pedido and a filtered listing of dynamic profitability query
 * items.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.ItemConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;

import java.util.List;

public interface RentabilidadeVendaDAO<Pojo extends RentabilidadeVenda> extends DAO<Pojo, Long>{
	
	RentabilidadeVenda buscaRentabilidadeVenda(Pedido pedido);

	List<ItemConsultaRentabilidadeDinamica> listaItensConsultaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filter);
	
}
