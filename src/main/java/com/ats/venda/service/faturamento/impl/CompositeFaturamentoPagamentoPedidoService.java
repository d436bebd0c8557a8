/*
 * Bills a payment by calling each configured billing service in list order. An exception from one
 * of them stops the rest, and an unset list raises ConfigurationException.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.util.List;

import org.apache.log4j.Logger;

public class CompositeFaturamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido> implements FaturamentoPagamentoPedidoService<Pojo> {

    private static final Logger logger = Logger.getLogger(CompositeFaturamentoPagamentoPedidoService.class);

    private List<FaturamentoPagamentoPedidoService<Pojo>> operacoes;

    @Override
    public void fatura(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em fatura(" + pojo + ")");
        }
        for (FaturamentoPagamentoPedidoService<Pojo> operacao : getOperacoes()) {
            operacao.fatura(pojo);
        }
    }


    public List<FaturamentoPagamentoPedidoService<Pojo>> getOperacoes() {
        if (operacoes == null) {
            throw new ConfigurationException("Lista de operações não informada.");
        }
        return operacoes;
    }

    public void setOperacoes(List<FaturamentoPagamentoPedidoService<Pojo>> operacoes) {
        this.operacoes = operacoes;
    }
}
