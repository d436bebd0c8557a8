/*
 * Declares a Long-keyed data-access contract over ClienteInativoAuxiliar records. It adds a
 * filtered lookup of Pessoa records and a per-client sales query that returns raw rows.
 */
package com.ats.venda.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

import java.util.ArrayList;
import java.util.List;

public interface ClienteInativoDAO<Pojo extends ClienteInativoAuxiliar> extends DAO<Pojo, Long> {

	List<Pessoa> listaClientesInativos(ClienteInativoFilter filtro);

	/**
	 * Takes a concrete ArrayList of client codes and returns untyped Object[] rows, so callers
	 * must know each row's column order.
	 */
	List<Object[]> listaVendasClienteInativo(ArrayList<Long> codigosClientes);
}
