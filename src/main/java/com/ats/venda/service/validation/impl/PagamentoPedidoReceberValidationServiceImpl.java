/*
 * Validates a receivable payment of an order. It requires a nonzero value and a payment carrying
 * either installments or a payment condition; otherwise it adds a generic required-fields message
 * and returns false. When the closing is an EncerramentoPedido whose document's operation is not
 * flagged to generate financials, it stamps each installment with a document number. It then hands
 * the payment to the inherited payment-form validation.
 */
package com.ats.venda.service.validation.impl;

import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.util.FaturamentoPedidoUtil;

import org.apache.log4j.Logger;

public class PagamentoPedidoReceberValidationServiceImpl<Pojo extends PagamentoPedidoReceber> extends
        FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final Logger logger = Logger.getLogger(PagamentoPedidoReceberValidationServiceImpl.class);

    /**
     * Needed only to build installment document numbers. getDecoratorFactory throws
     * ConfigurationException when this is unset and that branch is reached.
     */
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        logger.debug("Entrando em valida(" + pojo + ", " + descricao + ", " + msg + ")");

        // Empty descriptions become "Receber", which is used as the message prefix.
        descricao = NullUtil.isEmpty(descricao) ? "Receber" : descricao;

        boolean semErros = true;

        // A null or zero valor fails here. For example, valor 0.0 with a payment condition set
        // still gets the required-fields error.
        if ((pojo.getValor() != null && pojo.getValor().doubleValue() != 0.0)
                && (pojo.getPagamento() != null && (!pojo.getPagamento().getParcelas().isEmpty() || pojo.getPagamento()
                        .getCondicaoPagamento() != null))) {

            if (pojo.getPagamento() == null) {
                msg.adicionarErro(descricao
                        + ": Condição de pagamento não definida. Selecione uma condição de pagamento válida e tente novamente.");
                return false;
            }

            // Quando a operação do documento não gera financeiro, preenche o número do documento das parcelas.
            if ((pojo.getEncerramento() != null && pojo.getEncerramento() instanceof EncerramentoPedido)
                    && (((EncerramentoPedido) pojo.getEncerramento()).getDocumento() != null)
                    && (((EncerramentoPedido) pojo.getEncerramento()).getDocumento().getOperacao() != null)
                    && !NullUtil.booleanNotNull((((EncerramentoPedido) pojo.getEncerramento()).getDocumento()
                            .getOperacao().getGeraFinanceiro())) && (pojo.getPagamento() != null)
                    && !NullUtil.isEmpty(pojo.getPagamento().getParcelas())) {
                for (Parcela parc : pojo.getPagamento().getParcelas()) {
                    // Called once per installment, so each installment receives the result of its
                    // own call built from the payment and the decorator factory.
                    parc.setDocumento(FaturamentoPedidoUtil.montaNumeroDocumento(pojo, getDecoratorFactory()));
                }
            }

            // The base validation runs only after installment numbers are set, so it sees the
            // stamped installments.
            semErros = semErros && super.valida(pojo, descricao, msg);

        } else {
            msg.adicionarErro("Favor informar os campos obrigatórios.");
            return false;
        }

        return semErros;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }

        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }
}
