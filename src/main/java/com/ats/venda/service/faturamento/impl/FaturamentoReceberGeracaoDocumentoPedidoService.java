/*
 * Generates the receivable documents for a "Receber" order payment. fatura resolves the closing's
 * output document, the configured document type and a document number. It skips generation when
 * the payment already carries origin documents; otherwise it hands payment, branch, person, type,
 * cash account, number and value to the document service and then calls a hook that subclasses can
 * override. Collaborators are injected through setters, and the checking getters throw
 * ConfigurationException on first use when one is missing. Validation failures are rethrown
 * labelled "Receber".
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Implementação de FaturamentoPagamentoPedidoService para o documento PagamentoPedidoReceber.
 * @param <Pojo> tipo do documento.
 */
public class FaturamentoReceberGeracaoDocumentoPedidoService<Pojo extends PagamentoPedidoReceber> implements FaturamentoPagamentoPedidoService<Pojo> {

    private static final Logger logger = Logger.getLogger(FaturamentoReceberGeracaoDocumentoPedidoService.class);

    private DocumentoPagamentoService<DocumentoReceber> documentoService;

    private PedidoConfigurationService<PedidoConfiguration> configurationService;

    private PagamentoBO<Pagamento> pagamentoBO;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    private ParametroContasReceber parametroContasReceber;

    @Override
    public void fatura(Pojo pojo) {
        // Gera os documentos a receber.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em fatura(").append(pojo).append(")").toString());
        }
        try {
            Encerramento encerramento = pojo.getEncerramento();
            DocumentoEncerramentoSaida documentoOrigem = FaturamentoPedidoUtil.documentoSaida(encerramento);
            TipoDocumento tipoDocumento = getTipoDocumento();
            // The number is built before the duplicate check because the warning below quotes it.
            String numero = numeroDocumento(pojo);

            // Se os documentos já tiverem sido gerados não gera novamente.
            if (temDocumentosGerados(pojo)) {
                logger.warn(MessageFormat.format("Os documentos a receber de início {0} já foram gerados para este pedido. Não serão gerados novos documentos.", numero));
                return;
            }

            // Valida o tipo de documento ao gerar um documento a receber.
            new ValidationDSL().falso("Nenhum tipo de documento a receber foi definido nos parâmetros de venda.", tipoDocumento == null).valida();

            // getContaCaixa runs while these arguments are built and can itself throw a validation
            // error before the service is reached.
            getDocumentoService().geraDocumentos(pojo.getPagamento(), documentoOrigem.getFilial(), documentoOrigem.getPessoa(), tipoDocumento, getContaCaixa(), numero, pojo.getValor(), null, true);
            // The hook runs only after generation returned normally, and it receives the same
            // payment object that was passed to the service.
            finalizaAposGeracaoDocumentos(encerramento, pojo.getPagamento(), pojo);
        }
        catch (ValidationException e) {
            // Wraps the messages under the "Receber" label so the caller can tell which payment
            // type failed, keeping the original exception as the cause.
            throw new ValidationException("Receber", e.getMensagens(), e);
        }
    }

    /**
     * True only when the payment exists and its origin-document collection is non-empty; a null
     * payment counts as not generated.
     */
    private boolean temDocumentosGerados(Pojo pojo) {
        if (pojo.getPagamento() == null || NullUtil.isEmpty(pojo.getPagamento().getDocumentosOrigem())) {
            return false;
        }
        return true;
    }

    protected TipoDocumento getTipoDocumento() {
        return getConfigurationService().getFinanceiro().getTipoDocumentoReceber();
    }

    /**
     * The cash account is required only when the default receivables operation says it must always
     * be informed (SEMPRE). In every other case a null account is returned and passed on to the
     * document service.
     */
    protected ContaCaixa getContaCaixa() {
        ContaCaixa contaCx = getConfigurationService().getFinanceiro().getContaCaixaDocReceber();
        if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
            new ValidationDSL().falso("Nenhuma conta caixa para geração de documentos a receber para a forma de pagamento \"Receber\" foi definida nos parâmetros de venda.", contaCx == null).valida();
        }
        return contaCx;
    }

    /**
     * Delegates numbering to the shared utility, passing the decorator factory;
     * getDecoratorFactory throws when none was injected.
     */
    protected String numeroDocumento(Pojo pojo) {
        return FaturamentoPedidoUtil.montaNumeroDocumento(pojo, getDecoratorFactory());
    }

    /**
     * Método protected para inclusão em sobrescrita da classe.
     * @param encerramento encerramento do pedido.
     * @param pagamento pagamento.
     * @param pojo POJO do PagamentoPedido na sobrescrita.
     */
    protected void finalizaAposGeracaoDocumentos(Encerramento encerramento, Pagamento pagamento, Pojo pojo) {
    }

    public DocumentoPagamentoService<DocumentoReceber> getDocumentoService() {
        if (this.documentoService == null) {
            throw new ConfigurationException("Serviço de geração de documentos a receber não informado.");
        }
        return this.documentoService;
    }

    public void setDocumentoService(DocumentoPagamentoService<DocumentoReceber> documentoService) {
        this.documentoService = documentoService;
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

    /**
     * Unlike the other getters here, this one returns null when nothing was injected.
     */
    public PagamentoBO<Pagamento> getPagamentoBO() {
        return this.pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (this.decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return this.decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public ParametroContasReceber getParametroContasReceber() {
        if (this.parametroContasReceber == null) {
            throw new ConfigurationException("ParametroContasReceber não informado.");
        }
        return this.parametroContasReceber;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }
}
