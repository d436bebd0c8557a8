/*
 * Validates a financed payment of an order by chaining three checks on the payment and its
 * Financiamento: the card/finance administrator type, the injected financing validation, and the
 * payment-form validation inherited from FormaPagamentoPedidoValidationServiceImpl. Along the way
 * it writes the financed amount into the payment's valor. When every check passes, it also writes
 * the gross amount into valorBruto, so validation updates the payment as a side effect. The
 * financing validator, default description and required administrator type are set through setters
 * before use; only the validator is mandatory.
 */
package com.ats.venda.service.validation.impl;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link Service} padr&atilde;o para valida&ccedil;&atilde;o de
 * {@link PagamentoPedidoFinanciamento}.
 */
public class PagamentoPedidoFinanciamentoValidationServiceImpl<Pojo extends AbstractPagamentoPedidoFinanciamento> extends
        FormaPagamentoPedidoValidationServiceImpl<Pojo> {
    private static final long serialVersionUID = -6019515921901374357L;
    private static final Logger logger = LoggerFactory.getLogger(PagamentoPedidoFinanciamentoValidationServiceImpl.class);

    /**
     * Mandatory. valida calls it on every run, even when the payment has no Financiamento, so
     * leaving it unset makes valida throw ConfigurationException.
     */
    private ValidationService<Financiamento> financiamentoValidation;
    /**
     * Used as the message description whenever valida receives a null or empty one; it may itself
     * be null.
     */
    private String descricaoRegistro;
    /**
     * When null, the administrator type check is skipped entirely.
     */
    private TipoCartaoFinanceira tipoCartaoFinanceira;

    /*
     * (non-Javadoc)
     * @see com.ats.framework.service.validation.impl.ValidationServiceImpl#valida(com.ats.framework
     * .model.pojo.ValidPojo, java.lang.String, com.ats.framework.util.ListaMensagens)
     */
    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em valida({}, {}, {})", pojo, descricao, msg);
        }

        descricao = NullUtil.isEmpty(descricao) ? getDescricaoRegistro() : descricao;

        boolean semErros = true;

        // May be null; the checks below tolerate that, but the financing validator still receives
        // it.
        Financiamento fin = pojo.getFinanciamento();

        // Valida se o cartao eh do tipo correto.
        if (fin != null && fin.getPlano() != null && fin.getPlano().getAdmCartaoFinanceira() != null
                && getTipoCartaoFinanceira() != null
                && !getTipoCartaoFinanceira().equals(fin.getPlano().getAdmCartaoFinanceira().getTipoCartaoFinanceira())) {
            // Only a configured expected type that differs from the administrator's type reports
            // an error. A missing financing, plan or administrator passes silently.
            msg.adicionarErro(MessageFormat.format(
                    "A Administradora de Cartão/Financeira não é do tipo {0}. Informe uma administradora válida, e tente novamente.",
                    EnumUtil.descreve(getTipoCartaoFinanceira())));
            // Not a return: the financing validation still runs so its messages are collected too,
            // but the inherited validation is skipped by the short-circuit below.
            semErros = false;
        }
        // Valida o financiamento.
        semErros &= getFinanciamentoValidation().valida(fin, descricao, msg);
        // Seta o valor total da forma de pagamento como sendo o valor financiado (nao inclui entrada).
        if (fin != null) {
            // Set before super.valida, so the base validation sees the financed amount, which
            // excludes the down payment. It runs even when earlier checks failed.
            pojo.setValor(fin.getValorFinanciado());
        }

        // Valida a forma de pagamento.
        semErros = semErros && super.valida(pojo, descricao, msg);

        // Calcula o valor bruto do financiamento (entrada + parcelas).
        if (semErros && fin != null) {
            // Reached only when every check passed. Gross equals down payment plus installment
            // count times monthly value: entrada 100 with 10 parcelas of 50 gives 100 + 10 * 50 =
            // 600.
            pojo.setValorBruto(fin.getValorEntrada()
                    + (fin.getPlano().getNumeroParcelas().intValue() * fin.getValorMensalidade()));
        }

        return semErros;
    }

    public ValidationService<Financiamento> getFinanciamentoValidation() {
        if (financiamentoValidation == null) {
            throw new ConfigurationException("Serviço de validação de financiamento não configurado.");
        }

        return financiamentoValidation;
    }

    public void setFinanciamentoValidation(ValidationService<Financiamento> financiamentoValidation) {
        this.financiamentoValidation = financiamentoValidation;
    }

    public String getDescricaoRegistro() {
        return descricaoRegistro;
    }

    public void setDescricaoRegistro(String descricaoRegistro) {
        this.descricaoRegistro = descricaoRegistro;
    }

    public TipoCartaoFinanceira getTipoCartaoFinanceira() {
        return tipoCartaoFinanceira;
    }

    public void setTipoCartaoFinanceira(TipoCartaoFinanceira tipoCartaoFinanceira) {
        this.tipoCartaoFinanceira = tipoCartaoFinanceira;
    }

    /*
     * (non-Javadoc)
     * @see com.ats.venda.service.validation.impl.FormaPagamentoPedidoValidationServiceImpl#
     * descreveFormaPagamento(com.ats.framework.model.pojo.AbstractIdentificavel)
     */
    @Override
    public String descreveFormaPagamento(Pojo pojo) {
        String desc = super.descreveFormaPagamento(pojo);

        // Adiciona a administradora ao nome da forma de pagamento.
        if (pojo.getFinanciamento() != null && pojo.getFinanciamento().getPlano() != null
                && pojo.getFinanciamento().getPlano().getAdmCartaoFinanceira() != null) {
            AdmCartaoFinanceira adm = pojo.getFinanciamento().getPlano().getAdmCartaoFinanceira();

            // Appends the administrator's name after the inherited description, separated by a
            // space, and trims surrounding whitespace. Without a plan or administrator, the
            // inherited text is returned unchanged.
            desc = new StringBuilder(String.valueOf(desc)).append(" ").append(adm.getNome()).toString().trim();
        }

        return desc;
    }
}
