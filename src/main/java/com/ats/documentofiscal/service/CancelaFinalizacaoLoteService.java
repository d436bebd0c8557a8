package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.estoque.model.util.TipoMovEstoque;

import java.util.List;

/**
 * cancelamento da finalizacao de um lote
 *
 * @param <Pojo>
 */
public interface CancelaFinalizacaoLoteService<Pojo extends LoteNota> {

    /**
     * verifica se algum documento foi pago mesmo que parcialmente
     *
     * @param pojo
     * @return Caso tenha sido pago o sistema retorna uma mensagem alertando
     */
    String existeDocumentoPagoLote(Pojo pojo);

    /**
     * Caso não exista estoque suficiente do lote ele alerta o usuario
     *
     * @param pojo
     * @return mensagem de alerta
     */
    String existeEstoqueSuficiente(Pojo pojo);

    /**
     * verifica se algum serial do item ja foi utilizado em pedido
     *
     * @param item
     * @param tipoMovimento
     * @param seriais
     */
    void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMovimento, List<String> seriais);

    /**
     * cancela a finalização do lote
     *
     * @param pojo
     */
    void cancela(Pojo pojo);
}
