/*
 * Turns an agreement payment into a single-installment Pagamento and has the documents for it
 * generated. gravaPagamento validates its inputs and builds the payment through preenchePagamento,
 * which attaches it to the agreement. It then passes the payment, with the agreement, branch,
 * document type, cash account and value, to the injected document service. The due date follows
 * the agreement's closing and due days. The value comes from the overridable calculaValor and is
 * used for both the installment and the generated documents.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.financeiro.service.PagamentoConvenioService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class PagamentoConvenioServiceImpl<Pojo extends PagamentoConvenio> implements PagamentoConvenioService<Pojo> {

    private static final long serialVersionUID = 346827766041345498L;
    private static final Logger logger = Logger.getLogger(PagamentoConvenioServiceImpl.class);
    private DocumentoPagamentoService<Documento> documentoPagamentoService;

    @Override
    public void preenchePagamento(Pojo pojo, String numeroDocumento) {
        logger.debug("Entrando em preenchePagamento(" + pojo + ")");
        Pagamento pagamento = new Pagamento();
        pagamento.setData(pojo.getData());
        pagamento.setObservacao("VALOR REF. CONVÊNIO " + numeroDocumento);
        pagamento.setNumeroAutorizacao(pojo.getNumeroAutorizacao());
        Collection<Parcela> parcelas = new ArrayList<Parcela>();
        ConvenioFinanceiro convenio = pojo.getConvenio();
        // The Double from calculaValor is unboxed here, so the agreement's value must not be null.
        double valorTotal = calculaValor(pojo);
        Parcela parcela = new Parcela();
        parcela.setPagamento(pagamento);
        parcela.setDocumento(numeroDocumento);
        parcela.setDataVencimento(determinaDataVencimento(pagamento, convenio));
        parcela.setValorParcela(valorTotal);
        parcelas.add(parcela);
        pagamento.setParcelas(parcelas);
        pojo.setPagamentoGerado(pagamento);
    }

    protected Date determinaDataVencimento(Pagamento pagamento, ConvenioFinanceiro convenio) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(pagamento.getData());
        // A payment dated after the closing day falls into the next cycle, and a due day before
        // the closing day moves the due date one month further. Example: dated March 20 with
        // closing day 15 and due day 10, both checks add a month, giving May, before setDia
        // applies day 10. Dated March 10 with closing day 15 and due day 25, neither check applies
        // and the month stays March.
        if (cal.get(Calendar.DAY_OF_MONTH) > convenio.getDiaFechamento()) {
            cal.add(Calendar.MONTH, 1);
        }
        if (convenio.getDiaVencimento() < convenio.getDiaFechamento()) {
            cal.add(Calendar.MONTH, 1);
        }
        return DateUtil.setDia(cal.getTime(), convenio.getDiaVencimento());
    }

    @Override
    public void gravaPagamento(Pojo pojo, Filial filial, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String numeroDocumento) {
        // Validação dos parâmetros para a geração do pagamento
        new ValidationDSL().
                naoNulo("pagamento do convênio", pojo).
                naoNulo("filial", filial).
                naoNulo("tipo de documento", tipoDocumento).
                naoVazio("número do documento", numeroDocumento).
                valida();
        // Replaces any payment previously attached to the agreement with a freshly built one.
        preenchePagamento(pojo, numeroDocumento);
        try {
            getDocumentoPagamentoService().geraDocumentos(pojo.getPagamentoGerado(), filial, pojo.getConvenio(), tipoDocumento,
                    contaCaixa, numeroDocumento, calculaValor(pojo), null, true);
        } catch (ValidationException e) {
            // Validation errors from document generation are rethrown under the "Recebimento"
            // heading, keeping their messages and the original exception as the cause.
            throw new ValidationException("Recebimento", e.getMensagens(), e);
        }
    }

    protected Double calculaValor(Pojo pojo) {
        return pojo.getValor();
    }

    //<editor-fold defaultstate="collapsed" desc="Serviços injetados">
    public DocumentoPagamentoService<Documento> getDocumentoPagamentoService() {
        if (documentoPagamentoService == null) {
            throw new ConfigurationException("Serviço de geração de documentos para pagamento não configurado.");
        }
        return documentoPagamentoService;
    }

    public void setDocumentoPagamentoService(DocumentoPagamentoService<Documento> documentoPagamentoService) {
        this.documentoPagamentoService = documentoPagamentoService;
    }
    //</editor-fold>
}
