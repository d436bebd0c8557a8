/*
 * Declares a Long-keyed data-access contract for EncerramentoPedidoCredito, with one lookup that
 * returns a boxed Double for a closing code.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public interface EncerramentoPedidoCreditoDAO<Pojo extends EncerramentoPedidoCredito> extends DAO<Pojo, Long> {
    Double buscaPeloEncerramento(Long codEncerramento);
}
