/*
 * Lets the vehicle-sale item complement classes report their TipoOperacaoVendaVeiculo through one
 * common type.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;

public interface ComplementoPedItemVeiculo {
	
	public abstract TipoOperacaoVendaVeiculo getTipoOperacaoVenda();

}
