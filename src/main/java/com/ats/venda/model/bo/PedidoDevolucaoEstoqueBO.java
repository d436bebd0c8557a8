package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;

import java.util.List;
import java.util.Set;

/**
 * Objeto de negócio On-Line para o Pojo PedidoDevolucaoEstoque.
 * 
 * @param <Pojo> Tipo do POJO utilizado
 */
public interface PedidoDevolucaoEstoqueBO<Pojo extends PedidoDevolucaoEstoque> extends BO<Pojo> {

    /**
     * Operates on a single devolution record.
     */
    void inclusaoNormal(Pojo pojo);

    /**
     * Looks up devolutions by the code of the pedido that was returned, so the list can hold
     * several entries.
     */
    List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido);

    /**
     * Takes a Set, so installments that are equal by their own equals are processed only once.
     */
    void liquidaDocumentosPedidoDevolucao(Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> contasPagar);
}
