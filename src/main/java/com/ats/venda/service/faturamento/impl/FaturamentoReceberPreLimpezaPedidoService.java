/*
 * Prepares a "Receber" payment to be stored as a new record by clearing its id and version, so
 * that a later save which inserts when the id is null creates a fresh payment instead of updating
 * the old one.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

/**
 * Implementação de FaturamentoPagamentoPedidoService para o documento PagamentoPedidoReceber. Limpa o id para criar um novo documento.
 * @param <Pojo> tipo do documento.
 */
public class FaturamentoReceberPreLimpezaPedidoService<Pojo extends PagamentoPedidoReceber> implements FaturamentoPagamentoPedidoService<Pojo> {

    private static final Logger logger = Logger.getLogger(FaturamentoReceberPreLimpezaPedidoService.class);

    @Override
    public void fatura(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em fatura(").append(pojo).append(")").toString());
        }
        try {
            pojo.getPagamento().setId(null);
            // The version is cleared together with the id so the new record carries no leftover
            // version value.
            pojo.getPagamento().setVersion(null);
        }
        catch (ValidationException e) {
            throw new ValidationException("Receber", e.getMensagens(), e);
        }
    }
}
