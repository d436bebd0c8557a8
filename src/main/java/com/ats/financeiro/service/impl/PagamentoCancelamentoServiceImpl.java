/*
 * Cancels a payment by deleting every document it originated, plus any bank collection tied to a
 * receivable document, and then saving the detached payment. cancela walks the payment's
 * origin-number entries, each of which owns a set of documents, and unlinks them from the payment
 * before deleting them. The three collaborators are injected through setters, and each getter
 * throws ConfigurationException when its collaborator was never set. All three must therefore be
 * configured before cancela runs on a payment with origin documents. After saving, the document BO
 * is flushed when it supports flushing.
 */
package com.ats.financeiro.service.impl;

import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagamentoCancelamentoServiceImpl<Pag extends Pagamento> implements PagamentoCancelamentoService<Pag> {

    private static final Logger logger = LoggerFactory.getLogger(PagamentoCancelamentoServiceImpl.class);
    private PagamentoBO<Pag> pagamentoBO;
    private DocumentoBO<Documento> documentoBO;
    private CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade;

    @Override
    public void cancela(Pag pojo) {
        // A null payment, or one with no origin entries, is left untouched: nothing is saved or
        // flushed.
        if (pojo != null && !NullUtil.isEmpty(pojo.getDocumentosOrigem())) {
            // deleta os documentos originados do pagamento e suas cobranças bancárias
            Collection<NumDocOrig> documentosOrigem = new ArrayList<NumDocOrig>(pojo.getDocumentosOrigem());
            // Iterating a copy lets the live collection be cleared first, so the payment no longer
            // references entries whose documents are about to be deleted.
            pojo.getDocumentosOrigem().clear();
            for (NumDocOrig ndoc : documentosOrigem) {
                Collection<Documento> documentos = new ArrayList<Documento>(ndoc.getDocumentos());
                ndoc.getDocumentos().clear();
                ndoc.setPagamento(null);
                ValidationException validationException = null;
                ListaMensagens erros = new ListaMensagens();
                // Deletion continues past failures: each ValidationException is logged, its
                // messages are merged and the first one is kept as the cause, so every document of
                // this entry is attempted.
                for (Documento doc : documentos) {
                    try {
                        if (doc instanceof DocumentoReceber) {
                            CobrancaBancaria cobranca = getCobrancaBancariaFacade().
                                    buscaCobrancaBancaria((DocumentoReceber)doc);
                            if (cobranca != null) {
                                getCobrancaBancariaFacade().exclui(cobranca);
                            }
                        }
                        getDocumentoBO().exclui(doc);
                    } catch (ValidationException e) {
                        logger.error("Erro ao excluir um dos documentos do pagamento.", e);
                        if (validationException == null) {
                            validationException = e;
                        }
                        erros.adicionarLista(e.getMensagens());
                    }
                }
                // Errors stop the whole cancellation after the current entry: later entries are
                // not processed and the payment is not saved, although the collections already
                // cleared stay cleared in memory.
                if (erros.contemMensagens()) {
                    throw new ValidationException(erros, validationException);
                }
            }
            getPagamentoBO().altera(pojo);
            flush();
        }
    }

    private void flush() {
        DocumentoBO<Documento> bo = getDocumentoBO();
        // Flushing is optional; a BO that is not a FlushingBO leaves its writes to its own timing.
        if (bo instanceof FlushingBO) {
            ((FlushingBO)bo).flush();
        }
    }

    public PagamentoBO<Pag> getPagamentoBO() {
        if (pagamentoBO == null) {
            throw new ConfigurationException("BO de pagamento não informado.");
        }
        return pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pag> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public DocumentoBO<Documento> getDocumentoBO() {
        if (documentoBO == null) {
            throw new ConfigurationException("BO de documentos não informado.");
        }
        return documentoBO;
    }

    public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
        this.documentoBO = documentoBO;
    }

    public CobrancaBancariaFacade<CobrancaBancaria> getCobrancaBancariaFacade() {
        if (cobrancaBancariaFacade == null) {
            throw new ConfigurationException("Controle bancaria facade não informado.");
        }
        return cobrancaBancariaFacade;
    }

    public void setCobrancaBancariaFacade(CobrancaBancariaFacade<CobrancaBancaria> cobrancaBancariaFacade) {
        this.cobrancaBancariaFacade = cobrancaBancariaFacade;
    }
}
