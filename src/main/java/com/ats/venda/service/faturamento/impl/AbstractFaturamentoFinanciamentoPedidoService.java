/*
 * Bills one order payment that goes through a financing or card plan. It gathers the sub-cash
 * account, document type, cash account, bank entry type, document number and history text, then
 * hands them to the financing payment service with the date and cash-generation flag. Subclasses
 * supply the validation, the error description and the history prefix. All values come from the
 * injected order configuration and receivables parameters, and they are read afresh on every call.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.DescricaoDocumento;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.util.Date;

/**
 * Pojo is a financing-backed order payment. Its encerramento must lead to an output document, and
 * its financiamento must carry a plan with a card administrator or finance company.
 */
public abstract class AbstractFaturamentoFinanciamentoPedidoService<Pojo extends AbstractPagamentoPedidoFinanciamento>
        implements FaturamentoPagamentoPedidoService<Pojo> {

    /**
     * Injected through setters; each getter below throws ConfigurationException while its field is
     * still null, so a missing dependency fails on first use.
     */
    private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private ParametroContasReceber parametroContasReceber;

    /**
     * Every ValidationException raised inside the try is rethrown under
     * getDescricaoFinanciamento(). This covers valida, the cash-account check and the downstream
     * service, and it keeps the original messages and cause.
     */
    @Override
    public void fatura(Pojo pojo) {
        try {
            // Validation runs before any lookup, so an invalid payment never reaches the financing
            // service.
            valida(pojo);
            Encerramento encerramento = pojo.getEncerramento();
            DocumentoEncerramentoSaida saida = FaturamentoPedidoUtil.documentoSaida(encerramento);
            // A financing date is sent only when the output document is a CupomFiscal, and then it
            // is its order date with the time dropped. Any other document passes null.
            Date dataFinanciamento = saida instanceof CupomFiscal ? DateUtil.somenteData(((CupomFiscal) saida).getDataPedido()) : null;
            getPagamentoFinanciamentoService().fatura(pojo.getFinanciamento(), saida.getFilial(), getSubCaixa(),
                    getTipoDocumento(pojo), getContaCaixa(pojo),
                    getTipoLancamentoBanco(), getNumeroDocumento(pojo),
                    getHistorico(pojo),
                    getPedidoConfiguration().getFinanceiro().getGeraCaixaVenda(), dataFinanciamento);
        } catch (ValidationException e) {
            throw new ValidationException(getDescricaoFinanciamento(), e.getMensagens(), e);
        }
    }

    protected abstract String getDescricaoFinanciamento();

    protected abstract String getPrefixoHistorico();

    protected abstract void valida(Pojo pojo);

    protected SubCaixa getSubCaixa() {
        return getPedidoConfiguration().getFinanceiro().getSubCaixaVenda();
    }

    /**
     * Card payments (PagamentoPedidoCartao) use the card document type; every other payment uses
     * the general financing document type.
     */
    protected TipoDocumento getTipoDocumento(Pojo pojo) {
        if (pojo instanceof PagamentoPedidoCartao) {
            return getPedidoConfiguration().getFinanceiro().getTipoDocCartao();
        } else {
            return getPedidoConfiguration().getFinanceiro().getTipoDocumentoFinanciamento();
        }
    }

    /**
     * Picks the card or the finance-company cash account in the same way as getTipoDocumento. When
     * no check applies, the result may be null.
     */
    protected ContaCaixa getContaCaixa(final Pojo pojo) {
        ContaCaixa contaCx;
        boolean isCartao = false;
        if (pojo instanceof PagamentoPedidoCartao) {
            contaCx = getPedidoConfiguration().getFinanceiro().getContaCaixaDocCartao();
            isCartao = true;
        } else {
            contaCx = getPedidoConfiguration().getFinanceiro().getContaCaixaDocFinanceira();
        }

        // validar se exige conta caixa para gerar o documento a receber
        if (getParametroContasReceber().getOperacaoDefault() != null
                && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
            // Fails only if the default receivables operation demands a cash account SEMPRE and
            // none is configured. The message names the payment form as "Cartão" or "Financeira".
            new ValidationDSL().falso("Nenhuma conta caixa para geração de documentos a receber para a forma de pagamento \""
                            + (isCartao ? "Cartão" : "Financeira") + "\" foi definida nos parâmetros de venda.",
                    contaCx == null).valida();
        }
        return contaCx;
    }

    protected TipoLancamentoBanco getTipoLancamentoBanco() {
        return getPedidoConfiguration().getFinanceiro().getTipoLancamentoFinanciamento();
    }

    protected String getNumeroDocumento(final Pojo pojo) {
        return FaturamentoPedidoUtil.montaNumeroDocumento(pojo, this.getDecoratorFactory());
    }

    protected String getHistorico(final Pojo pojo) {
        StringBuilder sb = new StringBuilder();
        DescricaoDocumento descrDoc;
        Encerramento encerramento = pojo.getEncerramento();
        DocumentoEncerramentoSaida documento = FaturamentoPedidoUtil.documentoSaida(encerramento);
        // The decorator must return an object that implements DescricaoDocumento, or this cast
        // fails at runtime.
        descrDoc = (DescricaoDocumento) this.getDecoratorFactory().decora(documento);
        sb.append(getPrefixoHistorico()).append(' ');
        sb.append(descrDoc.getDescricaoDocumento());
        sb.append(" pln ").append(pojo.getFinanciamento().getPlano().getCodigoPlano());
        sb.append(" fn ").append(pojo.getFinanciamento().getPlano().getAdmCartaoFinanceira().getCodigo());
        return sb.toString();
    }


    public PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
        if (pagamentoFinanciamentoService == null) {
            throw new ConfigurationException("Serviço de geração de pagamento de financiamento não informado.");
        }
        return pagamentoFinanciamentoService;
    }

    public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService) {
        this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
    }

    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Serviço de configuração de pedido não informado.");
        }
        return pedidoConfiguration;
    }

    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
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

    public ParametroContasReceber getParametroContasReceber() {
        if (parametroContasReceber == null) {
            throw new ConfigurationException("ParametroContasReceber não informado.");
        }
        return parametroContasReceber;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }
}
