/*
 * Declares three ways of listing ContratoTelefonia records: by a filter object, by an order, or by
 * the current phone together with a series string, with identity kept as Long.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.List;

public interface ContratoTelefoniaDAO<Pojo extends ContratoTelefonia> extends DAO<Pojo, Long> {

	List<Pojo> listaContratos(ContratoTelefoniaFilter filtro);
	List<Pojo> listaContratos(Pedido pedido);
	List<Pojo> listaContratos(Telefone telefoneAtual, String serie);
}
