/*
 * Links each exchanged item of an exchange payment back to that payment, so later steps that start
 * from an item can reach the exchange through getTroca. The item stock service relies on this link
 * to find the closing and the exchange's stock relations. Validation failures are rethrown
 * labelled "Troca".
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.security.InvalidParameterException;

import org.apache.log4j.Logger;

/**
 * Implementação de FaturamentoPagamentoPedidoService para o documento PagamentoPedidoTroca.
 * @param <Pojo> tipo do documento.
 */
public class FaturamentoTrocaPedidoServiceImpl<Pojo extends PagamentoPedidoTroca> implements FaturamentoPagamentoPedidoService<Pojo> {

    private static final Logger logger = Logger.getLogger(FaturamentoTrocaPedidoServiceImpl.class);

    @Override
    public void fatura(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em fatura(").append(pojo).append(")").toString());
        }
        try {
            // Sets the back reference on every item returned by getItens; a null item collection
            // would make the loop throw a NullPointerException.
            for (ItemTrocado itemTrocado : pojo.getItens()) {
                // Every item points at the same pojo instance; an item that already referenced
                // another exchange is overwritten.
                itemTrocado.setTroca(pojo);
            }
        }
        catch (ValidationException e) {
            throw new ValidationException("Troca", e.getMensagens(), e);
        }
    }

    private Pessoa clienteVenda(Pojo pojo) {
        if (pojo.getEncerramento() == null) {
            return null;
        }

        if (pojo.getEncerramento() instanceof EncerramentoPedido) {
            return ((EncerramentoPedido) pojo.getEncerramento()).getDocumento().getPessoa();
        }
        else if (pojo.getEncerramento() instanceof EncerramentoDocumentoSaida) {
            return CollectionUtil.primeiro(((EncerramentoDocumentoSaida) pojo.getEncerramento()).getDocumentos()).getPessoa();
        }
        else {
            throw new InvalidParameterException(new StringBuilder("Tipo de encerramento desconhecido: ").append(pojo.getEncerramento().getClass().getCanonicalName()).toString());
        }
    }
}
