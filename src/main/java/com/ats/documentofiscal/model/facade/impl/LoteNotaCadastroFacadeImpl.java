/*
 * Facade over a batch (lote) of entry notes: it adds, changes and removes simple and composite
 * entry documents in a lote, finalizes and cancels lotes, and lists a lote's documents by type.
 * Most write methods delegate to the LoteNotaBO taken from the inherited BO and then flush it
 * before returning the lote, while reads and validations only delegate. incluiLote first inserts
 * the lote when it has no id, then attaches the note according to its runtime type, and wraps any
 * failure in FacadeException. Cancelling a lote goes to a separately injected
 * CancelaFinalizacaoLoteService rather than to the BO.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.CancelaFinalizacaoLoteService;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class LoteNotaCadastroFacadeImpl<Pojo extends LoteNota> extends GenericCadastroFacade<Pojo> implements LoteNotaCadastroFacade<Pojo> {

    private static final long serialVersionUID = -8166001330244384485L;

    private static final Logger logger = Logger.getLogger(LoteNotaCadastroFacadeImpl.class);

    /**
     * Set through the setter and read only through its getter, which throws when it was never set.
     */
    private CancelaFinalizacaoLoteService<LoteNota> cancelaFinalizacaoLoteService;

    @Override
    public Pojo finalizaLote(Pojo pojo) {
        logger.debug("Entrando na finalização do lote de nota de entrada");
        Pojo retorno = getLoteNotaBO().finalizaLote(pojo);
        // Flushing right after the BO call pushes pending changes out before the returned lote
        // goes back to the caller; the document changes below follow the same call-then-flush
        // order.
        flush();

        return retorno;
    }

    @Override
    public Pojo alteraDocumentoSimples(Pojo lote, DocumentoEntradaSimples documento) {
        Pojo retorno = getLoteNotaBO().alteraDocumentoSimples(lote, documento);
        flush();
        return retorno;
    }

    @Override
    public Pojo removeDocumentoSimples(Pojo lote, DocumentoEntradaSimples documento) {
        Pojo retorno = getLoteNotaBO().removeDocumentoSimples(lote, documento);
        flush();
        return retorno;
    }

    @Override
    public Pojo alteraDocumentoComposto(Pojo lote, NotaEntradaMercadoria documento) {
        Pojo pojoRetorno = getLoteNotaBO().alteraDocumentoComposto(lote, documento);
        flush();
        return pojoRetorno;
    }

    @Override
    public Pojo removeDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento) {
        Pojo pojoRetorno = getLoteNotaBO().removeDocumentoComposto(pojo, documento, true);
        flush();
        return pojoRetorno;
    }

    @Override
    public Pojo alterarInformacoesTributariasItem(Pojo lote, NotaEntradaMercadoria documento) {
        Pojo pojoRetorno = getLoteNotaBO().alteraInformacoesTributarias(lote, documento);
        flush();
        return pojoRetorno;
    }

    /**
     * Keeps only documents whose runtime class is exactly DocumentoEntradaSimples; subclasses are
     * skipped because the check compares classes with equals, not instanceof. The lote is reloaded
     * through busca first, so the stored documents count, not the ones on the passed instance. A
     * lote that PersistentUtil.isNull reports as null, or one with no document collection, gives
     * an empty list rather than null.
     */
    @Override
    public Collection<DocumentoEntradaSimples> getDocumentoSimples(Pojo lote) {
        Collection<DocumentoEntradaSimples> retorno = new ArrayList<DocumentoEntradaSimples>();
        if (!PersistentUtil.isNull(lote)) {
            lote = getLoteNotaBO().busca(lote);
            if (lote.getDocumentos() != null) {
                for (Object objeto : lote.getDocumentos()) {
                    logger.debug(objeto.getClass().toString());
                    if (objeto.getClass().equals(DocumentoEntradaSimples.class)) {
                        try {
                            retorno.add((DocumentoEntradaSimples) objeto);
                        } catch (ClassCastException e) {
                            throw new ValidationException("Não foi possível fazer a conversão dos documentos do lote naturalmente.");
                        }

                    }
                }
                return retorno;
            }
        }
        return retorno;
    }

    /**
     * Same steps as getDocumentoSimples but keeps documents whose class is exactly
     * NotaEntradaMercadoria; a lote holding one simple and two composite notes yields a list of
     * the two composite ones.
     */
    @Override
    public Collection<NotaEntradaMercadoria> getDocumentoCompleto(Pojo lote) {
        Collection<NotaEntradaMercadoria> retorno = new ArrayList<NotaEntradaMercadoria>();
        if (!PersistentUtil.isNull(lote)) {
            lote = getLoteNotaBO().busca(lote);
            if (lote.getDocumentos() != null) {
                for (Object objeto : lote.getDocumentos()) {
                    logger.debug(objeto.getClass().toString());
                    if (objeto.getClass().equals(NotaEntradaMercadoria.class)) {
                        try {
                            retorno.add((NotaEntradaMercadoria) objeto);
                        } catch (ClassCastException e) {
                            throw new ValidationException("Não foi possível fazer a conversão dos documentos normalmente");
                        }

                    }
                }
                return retorno;
            }
        }
        return retorno;

    }

    /**
     * Builds a bare LoteNota holding only the id, so getDocumentoCompleto can reload the full lote
     * through busca.
     */
    @Override
    public Collection<NotaEntradaMercadoria> getDocumentosCompleto(Long idLote) {
        Pojo lote = (Pojo) new LoteNota();
        lote.setId(idLote);
        return getDocumentoCompleto(lote);
    }

    /**
     * Same id-only lookup as getDocumentosCompleto, returning the simple documents instead.
     */
    @Override
    public Collection<DocumentoEntradaSimples> getDocumentosSimples(Long idLote) {
        Pojo lote = (Pojo) new LoteNota();
        lote.setId(idLote);
        return getDocumentoSimples(lote);
    }


    @Override
    public Collection<Pojo> getDocumentosPorFilial() {
        return getLoteNotaBO().buscaLotesPorFilial();
    }


    @Override
    public Collection<Pojo> getDocumentosPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor) {
        return getLoteNotaBO().buscaLotesPorFilial(numLote, periodo, fornecedor);
    }

    @Override
    public boolean isFormulaPadraoValida() {
        return getLoteNotaBO().isFormulaPadraoValida();
    }

    @Override
    public void validaSelecaoFornecedor(Pojo lote, DocumentoEntrada documento) {
        getLoteNotaBO().validaLotesFornecedor(lote, documento);
    }

    @Override
    public void cancelaLote(Pojo lote) {
        getCancelaFinalizacaoLoteService().cancela(lote);
    }

    /**
     * The inherited BO must implement LoteNotaBO, or this cast throws ClassCastException.
     */
    protected LoteNotaBO<Pojo> getLoteNotaBO() {
        return (LoteNotaBO<Pojo>) getBo();
    }

    /**
     * The same BO must also implement FlushingBO; otherwise the cast throws ClassCastException at
     * the first write that flushes.
     */
    private void flush() {
        ((FlushingBO) getLoteNotaBO()).flush();
    }

    @Override
    public void incluiLote(Pojo pojo, final DocumentoEntrada pojoNota) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em inclui(").append(LogUtil.toString(pojo)).append(")").toString());
        }
        try {
            // A lote without an id is new: it is marked unfinalized, preprocessed and inserted
            // before the document is attached, while a lote with an id is used as given.
            if (pojo.getId() == null) {
                pojo.setFinalizado(false);
                pojo = this.preprocessaParaGravacao(pojo);
                getBo().inclui(pojo);
            }

            // The note's runtime type picks the BO method; a null note, or any other
            // DocumentoEntrada subtype, falls through to the ValidationException.
            if (pojoNota instanceof DocumentoEntradaSimples) {
                pojo = getLoteNotaBO().adicionaDocumentoSimples(pojo, (DocumentoEntradaSimples) pojoNota);
                flush();
            } else if (pojoNota instanceof NotaEntradaMercadoria) {
                pojo = getLoteNotaBO().adicionaDocumentoComposto(pojo, (NotaEntradaMercadoria) pojoNota, true);
                flush();
            } else {
                throw new ValidationException("Tipo da nota não identificado.");
            }

        } catch (final Throwable e) {
            // Every failure, including the ValidationException above, leaves as a FacadeException
            // carrying the translated messages and the original cause.
            throw new FacadeException(this.getTranslator().toStringArray(e), e);
        } finally {
            // Runs on failure as well; pojo is then the lote last assigned above, which is the
            // caller's instance if nothing had been reassigned yet.
            this.preprocessaParaExibicao(pojo);
        }
    }

    @Override
    public void validaConfirmacoes(DocumentoEntrada pojo, MensagensConfirmacao confirmacoes) {
        getLoteNotaBO().validaConfirmacoes(pojo, confirmacoes);
    }

    @Override
    public void alteracaoManual(Pojo pojo) {
        getLoteNotaBO().altera(pojo);
    }

    @Override
    public Pojo buscaPeloId(Long id) {
    	return getLoteNotaBO().buscaPeloId(id);
    }

    @Override
    public void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, MensagensConfirmacao confirmacoes) {
        getLoteNotaBO().validaDadosDocumentoComposto(nota, confirmacoes);
    }

    /**
     * The check runs at call time, so a missing service surfaces as ConfigurationException only
     * when cancelaLote runs.
     */
    public CancelaFinalizacaoLoteService<LoteNota> getCancelaFinalizacaoLoteService() {
        if (cancelaFinalizacaoLoteService == null) {
            throw new ConfigurationException("Serviço de cancelamento de finalização não informado.");
        }
        return cancelaFinalizacaoLoteService;
    }

    public void setCancelaFinalizacaoLoteService(CancelaFinalizacaoLoteService<LoteNota> cancelaFinalizacaoLoteService) {
        this.cancelaFinalizacaoLoteService = cancelaFinalizacaoLoteService;
    }
}
