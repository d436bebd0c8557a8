/*
 * Extends the generic ValidationService for any TelefoneHabilitado subtype and adds one operation
 * that consolidates TelefoneHabilitado data across an order's PedidoItem collection.
 */
package com.ats.venda.service.validation.telefonia;

import com.ats.framework.service.validation.ValidationService;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.util.Collection;

public interface TelefoneHabilitadoValidationService<Pojo extends TelefoneHabilitado> extends ValidationService<Pojo> {

	public void consolidaTelefoneHabilitado(Collection<PedidoItem> itensPedido);
}
