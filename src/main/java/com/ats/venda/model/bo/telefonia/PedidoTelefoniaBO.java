package com.ats.venda.model.bo.telefonia;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

/**
 * Extends PedidoBO, so a telephony order keeps all general order operations. selecionaTabelaPreco
 * reprices one item from the given table, operator and special price.
 */
public interface PedidoTelefoniaBO<Pojo extends Pedido> extends PedidoBO<Pojo> {

    /**
     * atualiza os preços das verbas/linhas no pedido para o operador informado
     *
     * @param item
     * @param tabelaPreco
     * @param operador
     * @param precoEspecial
     */
    void selecionaTabelaPreco(PedidoItemTelefonia item, TabelaPreco tabelaPreco, OperacaoTelefonia operador, PrecoEspecialTelefonia precoEspecial);
}
