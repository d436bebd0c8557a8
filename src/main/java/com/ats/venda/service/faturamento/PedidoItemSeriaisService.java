/*
 * Extends the serial numbers service for order item serials with one operation that saves the
 * serials of a persisted sales document.
 */
package com.ats.venda.service.faturamento;

import com.ats.estoque.model.service.SeriaisService;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItemSerial;

public interface PedidoItemSeriaisService<Pojo extends PedidoItemSerial, Venda extends DoctoPedidoDevolucao> extends SeriaisService<Pojo>{

	public void gravaSeriais(Venda entidadePersistida);


}
