/*
 * Persists the "Receber" payment of an order with a due date chosen from the closing's output
 * document and the sales parameters. fatura sets the date, then updates the payment when it has an
 * id or inserts it when it has none, so a payment whose id was cleared beforehand is saved as a
 * new record. Validation failures are rethrown labelled "Receber".
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementação de FaturamentoPagamentoPedidoService para o documento PagamentoPedidoReceber.
 * @param <Pojo> tipo do documento.
 */
public class FaturamentoReceberGravacaoBasicaPedidoService<Pojo extends PagamentoPedidoReceber> implements FaturamentoPagamentoPedidoService<Pojo> {

    private static final Logger logger = Logger.getLogger(FaturamentoReceberGravacaoBasicaPedidoService.class);

    private PagamentoBO<Pagamento> pagamentoBO;

    private PedidoConfigurationService<PedidoConfiguration> configurationService;

    private AcessoService<Permissao> acessoService;

    @Override
    public void fatura(Pojo pojo) {
        // Grava o pagamento com a data a receber, incluindo ou alterando conforme o id.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em fatura(").append(pojo).append(")").toString());
        }
        try {
            // The date is set before persisting so it is saved with the payment; a null payment
            // fails here with a NullPointerException.
            pojo.getPagamento().setData(getDataReceber(pojo));
            if (pojo.getPagamento().getId() != null) {
                getPagamentoBO().altera(pojo.getPagamento());
            }
            else {
                getPagamentoBO().inclui(pojo.getPagamento());
            }
        }
        catch (ValidationException e) {
            throw new ValidationException("Receber", e.getMensagens(), e);
        }
    }

    /**
     * Resolution order: a CupomFiscal always uses the order date, other DoctoPedidoDevolucao
     * documents follow the configured rule, and anything else, or a rule that finds no date, falls
     * back to the closing date.
     */
    protected Date getDataReceber(Pojo pojo) {
        DocumentoEncerramentoSaida saida = FaturamentoPedidoUtil.documentoSaida(pojo.getEncerramento());

        if (saida instanceof DoctoPedidoDevolucao) {
            DoctoPedidoDevolucao pedido = (DoctoPedidoDevolucao) saida;

            // Checked before the configuration is read, so a document that is also a CupomFiscal
            // ignores the configured rule.
            if (saida instanceof CupomFiscal) {
                return pedido.getDataPedido();
            }

            // A null setting from getDataContasReceber would make this switch throw a
            // NullPointerException.
            switch (getConfigurationService().getFinanceiro().getDataContasReceber()) {
                case DATA_PEDIDO:
                    return pedido.getDataPedido();

                case DATA_FATURAMENTO:
                    return acessoService.getDataAcesso();

                case DATA_ENTREGA:
                    // Takes the first item, in the order getItens returns them, that has a
                    // delivery date; items with dates null, D1 and D2 give D1. If no item has one,
                    // break leads to the closing date.
                    for (PedidoItem item : pedido.getItens()) {
                        if (item.getDataEntrega() != null) {
                            return item.getDataEntrega();
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        // Fallback for documents that are not DoctoPedidoDevolucao, for DATA_ENTREGA without any
        // delivery date and for enum values not listed above.
        return pojo.getEncerramento().getDataEncerramento();
    }

    public PagamentoBO<Pagamento> getPagamentoBO() {
        if (this.pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não encontrado.");
        }
        return pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public PedidoConfigurationService<PedidoConfiguration> getConfigurationService() {
        if (this.configurationService == null) {
            throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
        }
        return this.configurationService;
    }

    public void setConfigurationService(PedidoConfigurationService<PedidoConfiguration> configurationService) {
        this.configurationService = configurationService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
