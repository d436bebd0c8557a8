/*
 * Implements NFeGravacaoService by logging instead of storing: each recording method only passes
 * its arguments, one at a time and under a text label, to LogUtil.debugDumpXML, so the document
 * flow can run and be traced with no persistence behind it. executaComTransacao runs its task
 * directly, and recarregaManifestoDestinatario returns the manifest it was given.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.jnfe.base.NFe;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.framework.util.LogUtil;
import com.ats.jnfe.applet.server.NFeGravacaoService;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class DummyNFeGravacaoService implements NFeGravacaoService {
    private static final Logger logger = LoggerFactory.getLogger(DummyNFeGravacaoService.class);

    @Override
    public void gravacaoInicial(final EnvNFe envNFe, final Collection<NFe> notas) {
        LogUtil.debugDumpXML(logger, "gravacaoInicial: envNFe", envNFe);
        LogUtil.debugDumpXML(logger, "gravacaoInicial: notas", notas);
    }

    @Override
    public void gravacaoXmlEnvio(final Collection<NFe> notas, final Document xmlAssinado) {
        LogUtil.debugDumpXML(logger, "gravacaoXmlEnvio: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoXmlEnvio: xmlAssinado", xmlAssinado);
    }

    @Override
    public void gravacaoRetorno(final Collection<NFe> notas, final RetEnviNFe retEnvi) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retEnvi", retEnvi);
    }

    @Override
    public void gravacaoRetorno(final Collection<NFe> notas, final RetConsReciNFe retRec) {
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: notas", notas);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retRec", retRec);
    }

    @Override
    public void gravacaoRetorno (final DocumentoFiscal doc, final RetCancNFe retCanc, final String justificativa){
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retCanc", retCanc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void gravacaoRetornoCancelamento (final DocumentoFiscal doc, final RetEnvEvento retCanc, final String justificativa){
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retCanc", retCanc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void gravacaoRetornoCancelamento (final DocumentoFiscal doc, final RetConsSitNFe retConsulta, final String justificativa){
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: doc", doc);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: retConsulta", retConsulta);
        LogUtil.debugDumpXML(logger, "gravacaoRetorno: justificativa", justificativa);
    }

    @Override
    public void registraEnvioEmail(final DocumentoFiscal doc) {
        LogUtil.debugDumpXML(logger, "registraEnvioEmail: doc", doc);
    }

    @Override
    public void cancelaFaturamentoEnvio(final Collection<DocumentoFiscal> docs) {
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: docs", docs);
    }

    @Override
    public void registraFalhaComunicacao(final Collection<DocumentoFiscal> docs) {
        LogUtil.debugDumpXML(logger, "registraFalhaComunicacao: docs", docs);
    }

    @Override
    public void gravaDocumentoFiscal(final DocumentoFiscal doc) {
        LogUtil.debugDumpXML(logger, "registraFalhaComunicacao: docs", doc);
    }

    @Override
    public void gravaRetornoInutilizacao(final RelacaoNumeroInutilizado relacao) {
        // Nothing is returned or kept, so the relation exists afterwards only in the log.
        LogUtil.debugDumpXML(logger, "relacaoInutilizacao: docs", relacao);
    }

    @Override
    public void gravaDocumentoSaidaStatus(final DocumentoSaida doc) {
        LogUtil.debugDumpXML(logger, "atualizacaoDocSaida: docs", doc);
    }

    @Override
    public void cancelaFaturamento(final DocumentoFiscal doc, final boolean cancelaPedido) {
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: doc", doc);
        LogUtil.debugDumpXML(logger, "cancelaFaturamento: cancelaPedido", Boolean.valueOf(cancelaPedido));
    }

    @Override
    public void cancelaFaturamentoMesmaTransacao(final DocumentoFiscal doc, final boolean cancelaPedido, final String statusCancelamentoOS, final String idMotivoRecusa) {
        // Each of the four arguments is dumped under its own label, in parameter order.
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: doc", doc);
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: cancelaPedido", Boolean.valueOf(cancelaPedido));
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: statusCancelamentoOS", statusCancelamentoOS);
        LogUtil.debugDumpXML(logger, "cancelaFaturamentoMesmaTransacao: idMotivoRecusa", idMotivoRecusa);
    }

    @Override
    public void executaComTransacao(final Runnable runnable) {
        runnable.run();
    }

    @Override
    public void gravaManifestoDestinatario(final ManifestoDestinatario manifesto) {
        LogUtil.debugDumpXML(logger, "gravaManifestoDestinatario: manifesto", manifesto);
    }

    @Override
    public ManifestoDestinatario recarregaManifestoDestinatario(final ManifestoDestinatario manifesto) {
        LogUtil.debugDumpXML(logger, "recarregaManifestoDestinatario: manifesto", manifesto);
        // Returns the very instance it received, so the caller gets its own object back, not a
        // reloaded copy.
        return manifesto;
    }
}
