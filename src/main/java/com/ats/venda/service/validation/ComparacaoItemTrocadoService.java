package com.ats.venda.service.validation;

import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;

import java.util.Collection;

/**
 * Pairs items of an earlier order with the items in an exchange. Both overloads return the matched
 * items with their resulting quantities as ComparacaoItemTrocado entries.
 */
public interface ComparacaoItemTrocadoService
{
    /**
     * Compara os itens do pedido anterior com os itens do pagamento do pedido de troca <br>
     * A lista retornada terá os itens e quantidade correspondentes
     *
     * @param pagamentoPedidoTroca
     * @return Collection<{@link ComparacaoItemTrocado}>
     */
    Collection<ComparacaoItemTrocado> comparaItens( PagamentoPedidoTroca pagamentoPedidoTroca );

    /**
     * Compara o conteúdo do pedido e dos itens trocados<br>
     * A lista retornada terá os itens e quantidades resultantes da comparação
     *
     * @param pedido      Pedido com base
     * @param itensNovos Itens trocados<br>
     * @return Collection<{@link ComparacaoItemTrocado}>
     */
    Collection<ComparacaoItemTrocado> comparaItens( Pedido pedido, Collection<ItemTrocado> itensNovos );

}
