/*
 * Declares the checks and calculations for telephony order items: void checks on a price web
 * service, an ICCID string and a chip Item; boolean checks that write into a ListaMensagens, one
 * for a single item (with its product lookup, sibling items, a date and the parent Pedido) and one
 * over a whole item collection; and a Double total for one item.
 */
package com.ats.venda.service.validation.telefonia;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.Collection;
import java.util.Date;

/**
 * Validações e cálculos dos itens de telefonia do pedido.
 */
public interface PedidoItemTelefoniaValidation {

	void validaServicoWebServicePreco();

	void validaCampoIccid(String iccid);

	void validaChip(Item item);

	boolean validaCamposItem(PedidoItemTelefonia pedidoItemTelefonia, ListaMensagens msg, SimpleLookupFacade<Produto> produtoLookup, Collection<PedidoItemTelefonia> colecaoPedidos, Date date, Pedido pedidoPai);

	Double calculaTotalItem(PedidoItemTelefonia pojo);

	boolean validaItemComOperacao(Collection<PedidoItemTelefonia> pedidoItemTelefonia, ListaMensagens msg);

}
