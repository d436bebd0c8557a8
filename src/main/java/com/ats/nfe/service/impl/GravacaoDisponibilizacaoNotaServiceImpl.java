/*
 * Loads fiscal documents for the sending service and persists their publication status, all
 * through one injected DocumentoFiscalBO. A status change reloads the document by id, sets the new
 * status on its electronic note, and saves, flushes and detaches it. Each change runs inside
 * PersistentUtil's concurrent-write helper. Detaching always covers both the document and its
 * electronic note.
 */
package com.ats.nfe.service.impl;

import com.ats.basico.model.pojo.enumeration.StatusDisponibilizacaoNota;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.nfe.service.GravacaoDisponibilizacaoNotaService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GravacaoDisponibilizacaoNotaServiceImpl implements GravacaoDisponibilizacaoNotaService {

    private static final Logger logger = LoggerFactory.getLogger(GravacaoDisponibilizacaoNotaServiceImpl.class);

    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

    @Override
    public Paginator<Long> listaPendentes() {
        return getDocumentoFiscalBO().listaEnviosPendentes();
    }

    @Override
    public DocumentoFiscal documento(Long id) {
        return getDocumentoFiscalBO().buscaPeloId(id);
    }

    @Override
    public void marcaComoEnviado(Long id) {
        atualizaStatusEnvio(id, StatusDisponibilizacaoNota.ENVIADO);
    }

    @Override
    public void marcaComoErroEnvio(Long id) {
        atualizaStatusEnvio(id, StatusDisponibilizacaoNota.ERRO_ENVIO);
    }

    @Override
    public void desanexa(DocumentoFiscal nota) {
        // Null is ignored, which lets the finally block in tentaAtualizarStatusEnvio call this
        // when the lookup threw before the note was assigned.
        if (nota == null) {
            return;
        }
        getDocumentoFiscalBO().desanexa(nota);
        getDocumentoFiscalBO().desanexa(nota.getNotaFiscalEletronica());
    }

    private void atualizaStatusEnvio(final Long id, final StatusDisponibilizacaoNota novoStatus) {
        // The update is wrapped in a Runnable and handed to PersistentUtil's concurrent-write
        // helper with the arguments 3 and 2; the debug message is logged only when an attempt
        // returns normally.
        PersistentUtil.tentaExecutarGravacaoConcorrente(new Runnable() {
            @Override
            public void run() {
                tentaAtualizarStatusEnvio(id, novoStatus);
                logger.debug("Conseguiu atualizar o status da nota.");
            }
        }, 3, 2);
    }

    private void tentaAtualizarStatusEnvio(Long id, StatusDisponibilizacaoNota novoStatus) {
        DocumentoFiscal nota = null;
        try {
            // Reloads by id on every attempt, since callers pass only the id.
            nota = getDocumentoFiscalBO().buscaPeloId(id);
            nota.getNotaFiscalEletronica().setStatusDisponibilizacao(novoStatus);
            // Requires the BO to also implement FlushingBO; otherwise the cast on the next line
            // throws ClassCastException.
            getDocumentoFiscalBO().salvaNFe(nota);
            ((FlushingBO) getDocumentoFiscalBO()).flush();
        } finally {
            // Detaches the note even when loading, saving or flushing throws.
            desanexa(nota);
        }
    }

    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documento fiscal.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }
}
