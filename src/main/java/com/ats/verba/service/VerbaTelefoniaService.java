/*
 * Contract that turns a collection of orders into computed ValorVerbaTelefonia values.
 */
package com.ats.verba.service;

import com.ats.venda.model.pojo.Pedido;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;

import java.util.Collection;

public interface VerbaTelefoniaService {

	public Collection<ValorVerbaTelefonia> calculaVerbas(Collection<Pedido> pedidos);

}
