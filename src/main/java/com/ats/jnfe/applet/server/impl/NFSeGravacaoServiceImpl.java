/*
 * Records each step of a service-invoice exchange with the city on stored fiscal documents. The
 * steps are the initial record, the signed XML that was sent, the batch-submission response, the
 * batch or RPS query response and the cancellation response, for both the abrasf2_02 and the sp_01
 * bindings. Each public method reloads every document through the injected DocumentoFiscalBO and
 * lazily creates the XmlNFSe and ComplementoNFSe holders. It then stores the raw response XML,
 * derives a status code, text and internal status from the response's messages, alerts and
 * returned notes, and saves and flushes each document before moving on. Every method except
 * gravacaoInicial and gravacaoNFSeDuplicada dereferences the document's NotaFiscalEletronica
 * directly, so one of those two must have attached it first.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.jnfe.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.StatusDisponibilizacaoNota;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.ComplementoNFSe;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlCancelarNfseResposta;
import com.ats.documentofiscal.model.pojo.xml.XmlConsultarLoteRpsResposta;
import com.ats.documentofiscal.model.pojo.xml.XmlEnviarLoteRpsResposta;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSeAssinada;
import com.ats.documentofiscal.model.pojo.xml.XmlRetornoConsulta;
import com.ats.documentofiscal.model.pojo.xml.XmlRetornoEnvioLoteRPS;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.NFSeGravacaoService;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.TcCompNfse;
import com.ats.nfse.binding.abrasf2_02.TcInfNfse;
import com.ats.nfse.binding.abrasf2_02.TcMensagemRetorno;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.binding.sp_01.TpNFe;
import com.ats.nfse.binding.sp_01.TpStatusNFe;
import com.ats.nfse.pojo.auxiliar.MensagemNfse;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.service.comunicacao.NfseXmlService;

import java.math.BigInteger;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Has no state between calls apart from the two injected collaborators. Each call reads fresh
 * entities from the BO instead of trusting the instances passed in.
 */
public class NFSeGravacaoServiceImpl implements NFSeGravacaoService {

    private static final Logger logger = LoggerFactory.getLogger(NFSeGravacaoServiceImpl.class);

    /**
     * Status code and text written when a submission comes back without error messages, together
     * with the internal status EM_PROCESSAMENTO.
     */
    private static final String CODIGO_ENVIADO_PARA_PREFEITURA = "ENV";
    private static final String MENSAGEM_ENVIADO_PARA_PREFEITURA = "RPS enviado para a prefeitura";

    private static final String CODIGO_NOTA_AUTORIZADA = "OK";
    private static final String MENSAGEM_NOTA_AUTORIZADA = "NFSe registrada pela prefeitura";

    private static final String CODIGO_NOTA_CANCELADA = "CAN";
    private static final String MENSAGEM_NOTA_CANCELADA = "NFSe cancelada na prefeitura";

    /**
     * Written when a query has no errors or alerts but lists no notes, so the document stays
     * EM_PROCESSAMENTO until a later query.
     */
    private static final String CODIGO_SEM_NOTAS = "SEM";
    private static final String MENSAGEM_SEM_NOTAS = "Prefeitura não retornou as notas. Recomenda-se atualizar o status.";

    /**
     * Also recognised by traduzStatus, so a city message with this code maps to DUPLICADA just as
     * gravacaoNFSeDuplicada does.
     */
    private static final String CODIGO_DUPLICADA = "E10";
    private static final String MENSAGEM_DUPLICADA = "RPS já informado.";

    /**
     * Injected through the setter. Only the batch-query method uses it, to pair returned notes
     * with documents.
     */
    private NfseXmlService nfseXmlService;

    /**
     * Must also implement FlushingBO, because flush() casts it. A BO without that interface fails
     * with ClassCastException on the first save.
     */
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

    /**
     * Grava uma pequena parte da NFe, para ter uma idéia dela no sistema enquanto grava as demais.
     */
    @Override
    public void gravacaoInicial(Collection<DocumentoFiscal> notas, TpAmb ambiente) {
        logger.debug("Entrando em gravacaoInicial({}, {})", notas, ambiente);

        // Each document is saved and flushed on its own, so a failure partway through leaves the
        // earlier documents already persisted.
        for (DocumentoFiscal doc : notas) {

            // Swaps the caller's instance for the persisted one, so changes apply to the managed
            // entity and not to a detached copy.
            doc = getDocumentoFiscalBO().busca(doc);

            // A document seen for the first time gets a fresh NotaFiscalEletronica with all flags
            // false. A document that already has one keeps its status and flags.
            if (doc.getNotaFiscalEletronica() == null) {
                NotaFiscalEletronica notaFiscalEletronica = new NotaFiscalEletronica();

                notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
                notaFiscalEletronica.setStatusInterno(StatusInternoNFe.CRIADA);

                notaFiscalEletronica.setEnviouCartaCorrecao(false);
                notaFiscalEletronica.setEnviouEmail(false);
                notaFiscalEletronica.setImprimiuDanfe(false);

                doc.setNotaFiscalEletronica(notaFiscalEletronica);
            }

            NotaFiscalEletronica dadoNFe = doc.getNotaFiscalEletronica();
            // The access key is cleared on every call, so a document sent again does not keep a
            // key from an earlier attempt.
            dadoNFe.setChaveAcesso(null);
            // Maps by constant name, so TpAmb and AmbienteNFe must declare identically named
            // constants, or valueOf throws IllegalArgumentException.
            dadoNFe.setAmbiente(AmbienteNFe.valueOf(ambiente.name()));
            dadoNFe.setFalhaComunicacao(false);

            salvaNFe(doc);

        }

    }

    /**
     * The same signed XML document is serialised once per note in the batch and stored on every
     * one of them.
     */
    @Override
    public void gravacaoXmlEnvio(Collection<DocumentoFiscal> notas, Document xml) {
        logger.debug("Entrando em gravacaoXmlEnvio({}, {})", notas, xml);

        for (DocumentoFiscal doc : notas) {
            doc = getDocumentoFiscalBO().busca(doc);
            
            // Dereferences getNotaFiscalEletronica() without a null check, so gravacaoInicial must
            // have run for these documents.
            XmlNFSe xmlNFSe = xmlNFSe(doc.getNotaFiscalEletronica());

            if (xmlNFSe.getNfseAssinada() == null) {
                xmlNFSe.setNfseAssinada(new XmlNFSeAssinada());
            }

            // Overwrites any XML stored by an earlier send, so only the latest signed batch is
            // kept.
            xmlNFSe.getNfseAssinada().setDocXml(XMLUtil.toString(xml));

            salvaNFe(doc);
        }
    }

    /**
     * Handles the sp_01 submission response. The whole batch shares one response, so every
     * document gets the same XML, batch number and receipt date.
     */
    @Override
    public void gravacaoRetornoEnvioRpsSP(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoEnvioLoteRPS> ret) {
        logger.debug("Entrando em gravacaoRetornoEnvioRps de SP({}, {})", notas, ret);

        for (DocumentoFiscal doc : notas) {
            doc = getDocumentoFiscalBO().busca(doc);
            
            NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

            XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

            if (xmlNFSe.getRetornoEnvioLoteRPS() == null) {
                xmlNFSe.setRetornoEnvioLoteRPS(new XmlRetornoEnvioLoteRPS());
            }

            xmlNFSe.getRetornoEnvioLoteRPS().setDocXml(ret.getXml());
            
            ComplementoNFSe complemento = complementoNFSe(notaEletronica);
            
            RetornoEnvioLoteRPS resposta = ret.getElemento();

            // The batch number arrives as a primitive and is widened to BigInteger to match the
            // complement's field. The batch send date from the header stands in as the receipt
            // date.
            complemento.setNumeroLote(BigInteger.valueOf(resposta.getCabecalho().getInformacoesLote().getNumeroLote()));
            complemento.setDataRecebimentoLote(DateUtil.paraDataHora(
                    resposta.getCabecalho().getInformacoesLote().getDataEnvioLote()));

            // se houver mensagens de erro nessa nota, vamos registrar.
            if (!ret.getMensagens().isEmpty()) {
                // The messages belong to the whole response and each one overwrites the last. With
                // messages A then B, the note ends with B's code, text and translated status.
                for (MensagemNfse msg : ret.getMensagens()) {

                    notaEletronica.setCodigoStatus(msg.getCodigo());
                    notaEletronica.setStatus(msg.getMensagem());
                    notaEletronica.setStatusInterno(traduzStatus(msg));
                }
            } else {
                notaEletronica.setCodigoStatus(CODIGO_ENVIADO_PARA_PREFEITURA);
                notaEletronica.setStatus(MENSAGEM_ENVIADO_PARA_PREFEITURA);
                notaEletronica.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
            }

            salvaNFe(doc);
        }

    }

    /**
     * Handles the abrasf2_02 submission response in the same way as the sp_01 variant, but also
     * stores the protocol, which identifies the batch in later queries.
     */
    @Override
    public void gravacaoRetornoEnvioRps(Collection<DocumentoFiscal> notas, RetornoNfse<EnviarLoteRpsResposta> ret) {
        logger.debug("Entrando em gravacaoRetornoEnvioRps({}, {})", notas, ret);

        for (DocumentoFiscal doc : notas) {
            doc = getDocumentoFiscalBO().busca(doc);
            
            NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

            XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

            if (xmlNFSe.getEnviarLoteRpsResposta() == null) {
                xmlNFSe.setEnviarLoteRpsResposta(new XmlEnviarLoteRpsResposta());
            }

            xmlNFSe.getEnviarLoteRpsResposta().setDocXml(ret.getXml());
            
            ComplementoNFSe complemento = complementoNFSe(notaEletronica);
            
            EnviarLoteRpsResposta resposta = ret.getElemento();

            // Here the batch number is already a BigInteger and the receipt date comes from the
            // response's own receipt timestamp, not from a header.
            complemento.setNumeroLote(resposta.getNumeroLote());
            complemento.setDataRecebimentoLote(DateUtil.paraDataHora(
                    resposta.getDataRecebimento()));
            complemento.setNumeroProtocoloLote(resposta.getProtocolo());

            // se houver mensagens de erro nessa nota, vamos registrar.
            if (!ret.getMensagens().isEmpty()) {
                // The last message wins, as in the sp_01 variant. An empty list marks the note as
                // sent and EM_PROCESSAMENTO.
                for (MensagemNfse msg : ret.getMensagens()) {

                    notaEletronica.setCodigoStatus(msg.getCodigo());
                    notaEletronica.setStatus(msg.getMensagem());
                    notaEletronica.setStatusInterno(traduzStatus(msg));
                }
            } else {
                notaEletronica.setCodigoStatus(CODIGO_ENVIADO_PARA_PREFEITURA);
                notaEletronica.setStatus(MENSAGEM_ENVIADO_PARA_PREFEITURA);
                notaEletronica.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
            }

            salvaNFe(doc);
        }

    }

    /**
     * Works on a single document and can run before gravacaoInicial. In that case it builds the
     * NotaFiscalEletronica itself and sets the environment from the argument rather than from
     * TpAmb.
     */
    @Override
    public void gravacaoNFSeDuplicada(DocumentoFiscal doc, AmbienteNFe ambienteNFe) {
        
        doc = getDocumentoFiscalBO().busca(doc);

        // Unlike gravacaoInicial, this branch leaves statusInterno unset here, because it is set
        // to DUPLICADA just below.
        if (doc.getNotaFiscalEletronica() == null) {
            doc.setNotaFiscalEletronica(new NotaFiscalEletronica());
            doc.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
            doc.getNotaFiscalEletronica().setEnviouCartaCorrecao(false);
            doc.getNotaFiscalEletronica().setEnviouEmail(false);
            doc.getNotaFiscalEletronica().setImprimiuDanfe(false);
            doc.getNotaFiscalEletronica().setAmbiente(ambienteNFe);
        }

        // Uses the same code that traduzStatus maps to DUPLICADA, so both routes give the same
        // stored values.
        doc.getNotaFiscalEletronica().setCodigoStatus(CODIGO_DUPLICADA);
        doc.getNotaFiscalEletronica().setStatus(MENSAGEM_DUPLICADA);
        doc.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.DUPLICADA);

        salvaNFe(doc);
    }

    /**
     * Handles the sp_01 query response. The status changes only when there are no error messages
     * and no alerts. Otherwise the status fields keep their earlier values, and only the XML and
     * any key data are updated.
     */
    @Override
    public void gravacaoRetornoConsultaRpsSp(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoConsulta> ret) {
        for (DocumentoFiscal doc : notas) {
            doc = getDocumentoFiscalBO().busca(doc);
            
            NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();
            
            XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

            if (xmlNFSe.getRetornoConsulta() == null) {
                xmlNFSe.setRetornoConsulta(new XmlRetornoConsulta());
            }

            xmlNFSe.getRetornoConsulta().setDocXml(ret.getXml());
            
            RetornoConsulta resposta = ret.getElemento();
            
            ComplementoNFSe complemento = complementoNFSe(notaEletronica);
            
            // assume-se que é para cada documento pida aqui haja uma nota
            if (!resposta.getNFe().isEmpty()) {
                // Only the first returned note is read, for every document in the loop. With two
                // documents and one returned note, both get that note's key, number and batch.
                TpNFe nfe = resposta.getNFe().iterator().next();
                
                // The RPS emission date from the note is stored as the batch receipt date,
                // replacing the date set at submission.
                complemento.setNumeroLote(BigInteger.valueOf(nfe.getNumeroLote()));
                complemento.setDataRecebimentoLote(DateUtil.paraDataHora(nfe.getDataEmissaoRPS()));
                
                // In this binding the verification code becomes the access key and the note number
                // becomes the receipt, the reverse of the abrasf2_02 mapping further down.
                notaEletronica.setChaveAcesso(nfe.getChaveNFe().getCodigoVerificacao());
                notaEletronica.setRecibo(String.valueOf(nfe.getChaveNFe().getNumeroNFe()));
            }

            // sem mensagens de erro, o status vem das alertas e das notas retornadas
            if (ret.getMensagens().isEmpty()) {

                Document docXml = XMLUtil.toDocument(ret.getXml());
                
                // Any alert stops this block, so an answer with alerts and notes still leaves the
                // status untouched.
                if (NullUtil.isEmpty(ret.getElemento().getAlerta())) {
                    if (NullUtil.isEmpty(ret.getElemento().getNFe())) {
                        logger.trace("A prefeitura não retornou erros, mas a lista de notas retornada pela mesma está vazia.");
                        notaEletronica.setCodigoStatus(CODIGO_SEM_NOTAS);
                        notaEletronica.setStatus(MENSAGEM_SEM_NOTAS);
                        notaEletronica.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
                    } else if (ret.getElemento().getNFe().iterator().next().getStatusNFe().equals(TpStatusNFe.C)) {
                        notaEletronica.setCodigoStatus(CODIGO_NOTA_CANCELADA);
                        notaEletronica.setStatus(MENSAGEM_NOTA_CANCELADA);
                        notaEletronica.setStatusInterno(StatusInternoNFe.CANCELADA);
                    } else {
                        notaEletronica.setCodigoStatus(CODIGO_NOTA_AUTORIZADA);
                        notaEletronica.setStatus(MENSAGEM_NOTA_AUTORIZADA);
                        notaEletronica.setStatusInterno(StatusInternoNFe.AUTORIZADA);
                    }
                }

            } 

            salvaNFe(doc);
        }
    }

    /**
     * Handles the abrasf2_02 batch query in two passes. The first pass sets the status of every
     * document in the batch. The second pairs the returned notes with documents and writes their
     * number, verification code and emission time.
     */
    @Override
    public void gravacaoRetornoConsultaRps(Collection<DocumentoFiscal> notas, RetornoNfse<ConsultarLoteRpsResposta> ret) {
        logger.debug("Entrando em gravacaoRetornoEnvioRps({}, {})", notas, ret);

        for (DocumentoFiscal doc : notas) {
            
            doc = getDocumentoFiscalBO().busca(doc);
            
            NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

            XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

            if (xmlNFSe.getConsultarLoteRpsResposta() == null) {
                xmlNFSe.setConsultarLoteRpsResposta(new XmlConsultarLoteRpsResposta());
            }

            // The XML is stored before any status branch, so it is kept even when the response
            // carries errors.
            xmlNFSe.getConsultarLoteRpsResposta().setDocXml(ret.getXml());

            // se houver mensagens de erro nessa nota, vamos registrar.
            if (!ret.getMensagens().isEmpty()) {
                logger.warn("O retorno da nota contém mensagens de erro.");
                // As elsewhere, the last error message decides the code, text and internal status.
                for (MensagemNfse msg : ret.getMensagens()) {

                    notaEletronica.setCodigoStatus(msg.getCodigo());
                    notaEletronica.setStatus(msg.getMensagem());
                    notaEletronica.setStatusInterno(traduzStatus(msg));
                }
            } else {
                
                Document docXml = XMLUtil.toDocument(ret.getXml());
                
                ConsultarLoteRpsResposta.ListaNfse listaNfse = ret.getElemento().getListaNfse();
                // Alerts inside the note list take precedence over the empty-list and cancellation
                // checks. The last alert wins, and it is translated through the TcMensagemRetorno
                // overload.
                if (listaNfse != null && listaNfse.getListaMensagemAlertaRetorno() != null && 
                        !listaNfse.getListaMensagemAlertaRetorno().getMensagemRetorno().isEmpty()) {
                    logger.warn("Foram retornados alertas para a nota.");
                    for (TcMensagemRetorno msg : ret.getElemento().getListaNfse().getListaMensagemAlertaRetorno().getMensagemRetorno()) {
                        notaEletronica.setCodigoStatus(msg.getCodigo());
                        notaEletronica.setStatus(msg.getMensagem());
                        notaEletronica.setStatusInterno(traduzStatus(msg));
                    }
                } else if (listaNfse == null || NullUtil.isEmpty(listaNfse.getCompNfse())) {
                    // A null list and an empty CompNfse list are treated alike: the lot may still
                    // be in processing, so the status stays EM_PROCESSAMENTO.
                    logger.trace("A prefeitura não retornou erros, mas a lista de notas retornada pela mesma está vazia.");
                    notaEletronica.setCodigoStatus(CODIGO_SEM_NOTAS);
                    notaEletronica.setStatus(MENSAGEM_SEM_NOTAS);
                    notaEletronica.setStatusInterno(StatusInternoNFe.EM_PROCESSAMENTO);
                } else if (ret.getMensagens().isEmpty() && 
                        (docXml != null && docXml.getElementsByTagName("NfseCancelamento").getLength() > 0)) {
                    // Cancellation is detected by the presence of any NfseCancelamento element in
                    // the parsed response, at any depth. A null parse result skips this branch and
                    // falls through to authorised.
                    logger.trace("Não foi retornado nenhum alerta mas no xml tem a tag NfseCancelamento: presume-se que a nota foi cancelada.");
                    notaEletronica.setCodigoStatus(CODIGO_NOTA_CANCELADA);
                    notaEletronica.setStatus(MENSAGEM_NOTA_CANCELADA);
                    notaEletronica.setStatusInterno(StatusInternoNFe.CANCELADA);
                } else {
                    // Reached when notes are present with no alerts and no cancellation element.
                    // The status applies to every document in the batch, even those the city may
                    // not have listed.
                    logger.trace("Não foi retornado nenhum alerta: presume-se que a nota foi aceita.");
                    notaEletronica.setCodigoStatus(CODIGO_NOTA_AUTORIZADA);
                    notaEletronica.setStatus(MENSAGEM_NOTA_AUTORIZADA);
                    notaEletronica.setStatusInterno(StatusInternoNFe.AUTORIZADA);
                }

            }

            // This save fixes the status, and the pairing loop below reloads and saves the paired
            // documents a second time.
            salvaNFe(doc);
        }
        
        // registra a nota de serviço gerada...
        // encontra a RPS correspondente
        ConsultarLoteRpsResposta.ListaNfse listaNfse = ret.getElemento().getListaNfse();

        // Runs only when notes were returned, whatever status branch was taken above, so error
        // responses that still contain notes also have their numbers recorded.
        if (listaNfse != null && !NullUtil.isEmpty(listaNfse.getCompNfse())) {
            // NfseXmlService.pareia decides which document each returned note belongs to.
            // Documents without a match keep the values from the first pass.
            for (ChaveValor<DocumentoFiscal, TcCompNfse> par : getNfseXmlService().pareia(notas, listaNfse.getCompNfse())) {
                // The key from the pair is reloaded so the changes land on the managed entity
                // saved in the first pass.
                DocumentoFiscal doc = getDocumentoFiscalBO().busca(par.getChave());
                TcCompNfse nfse= par.getValor();

                NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

                // registra a nota
                TcInfNfse infNfse = nfse.getNfse().getInfNfse();

                // The note number becomes the access key and the verification code becomes the
                // receipt.
                notaEletronica.setChaveAcesso(infNfse.getNumero().toString());
                notaEletronica.setRecibo(infNfse.getCodigoVerificacao());
                // Converts the XML calendar emission time to a java.util.Date through
                // GregorianCalendar, which keeps the instant it encodes.
                notaEletronica.setDataHoraRecibo(infNfse.getDataEmissao().toGregorianCalendar().getTime());

                salvaNFe(doc);

            }
        }
    }

    /**
     * Handles a single-RPS query for one document. Cancellation is checked before errors, so a
     * response with no messages and an NfseCancelamento element is recorded as cancelled along
     * with the note data.
     */
    @Override
    public void gravacaoRetornoNfseRps(DocumentoFiscal doc, RetornoNfse<ConsultarNfseRpsResposta> ret) {
        logger.debug("Entrando em gravacaoRetornoNfseRps({}, {})", doc, ret);

        doc = getDocumentoFiscalBO().busca(doc);
            
        NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

        XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

        if (xmlNFSe.getConsultarLoteRpsResposta() == null) {
            xmlNFSe.setConsultarLoteRpsResposta(new XmlConsultarLoteRpsResposta());
        }

        xmlNFSe.getConsultarLoteRpsResposta().setDocXml(ret.getXml());

        // Parsed only to search for the cancellation element. The stored text is the unparsed
        // response XML.
        Document docXml = XMLUtil.toDocument(ret.getXml());

        // Has three outcomes: no messages with a cancellation element gives CANCELADA, any message
        // gives the last message's translated status, and everything else gives AUTORIZADA.
        if (ret.getMensagens().isEmpty() &&
                (docXml != null && docXml.getElementsByTagName("NfseCancelamento").getLength() > 0)) {

            logger.trace("Não foi retornado nenhum alerta mas no xml tem a tag NfseCancelamento: presume-se que a nota foi cancelada.");
            notaEletronica.setCodigoStatus(CODIGO_NOTA_CANCELADA);
            notaEletronica.setStatus(MENSAGEM_NOTA_CANCELADA);
            notaEletronica.setStatusInterno(StatusInternoNFe.CANCELADA);

            // registra a nota de serviço gerada...
            TcCompNfse nfse = ret.getElemento().getCompNfse();

            // registra a nota
            TcInfNfse infNfse = nfse.getNfse().getInfNfse();

            // Fills the same fields as the batch query's pairing loop, read from the single
            // CompNfse of this response.
            notaEletronica.setChaveAcesso(infNfse.getNumero().toString());
            notaEletronica.setRecibo(infNfse.getCodigoVerificacao());
            notaEletronica.setDataHoraRecibo(infNfse.getDataEmissao().toGregorianCalendar().getTime());
            // Resetting the availability status to NAO_ENVIADO marks the changed note as not yet
            // made available again.
            notaEletronica.setStatusDisponibilizacao(StatusDisponibilizacaoNota.NAO_ENVIADO);

        } else if (!ret.getMensagens().isEmpty()) {

            logger.warn("O retorno da nota contém mensagens de erro.");
            // In this error branch the key, receipt and availability status keep their earlier
            // values.
            for (MensagemNfse msg : ret.getMensagens()) {

                notaEletronica.setCodigoStatus(msg.getCodigo());
                notaEletronica.setStatus(msg.getMensagem());
                notaEletronica.setStatusInterno(traduzStatus(msg));
            }

        } else {

            // Expects the response to contain a CompNfse, since it is read without a null check to
            // record the number, code and emission time.
            logger.trace("Não foi retornado nenhum alerta: presume-se que a nota foi aceita.");
            notaEletronica.setCodigoStatus(CODIGO_NOTA_AUTORIZADA);
            notaEletronica.setStatus(MENSAGEM_NOTA_AUTORIZADA);
            notaEletronica.setStatusInterno(StatusInternoNFe.AUTORIZADA);

            // registra a nota de serviço gerada...
            TcCompNfse nfse = ret.getElemento().getCompNfse();

            // registra a nota
            TcInfNfse infNfse = nfse.getNfse().getInfNfse();

            notaEletronica.setChaveAcesso(infNfse.getNumero().toString());
            notaEletronica.setRecibo(infNfse.getCodigoVerificacao());
            notaEletronica.setDataHoraRecibo(infNfse.getDataEmissao().toGregorianCalendar().getTime());
            notaEletronica.setStatusDisponibilizacao(StatusDisponibilizacaoNota.NAO_ENVIADO);

        }

        salvaNFe(doc);
        
    }

    /**
     * Stores the cancellation response for one document. The reason and NAO_ENVIADO availability
     * are written whatever the outcome, so a rejected cancellation still records the requested
     * reason.
     */
    @Override
    public void gravacaoRetornoCancelamentoNfse(DocumentoFiscal doc, RetornoNfse<CancelarNfseResposta> ret, String motivoCancelamento) {
        logger.debug("Entrando em gravacaoRetornoCancelamentoNfse({}, {})", doc, ret);

        doc = getDocumentoFiscalBO().busca(doc);
        
        NotaFiscalEletronica notaEletronica = doc.getNotaFiscalEletronica();

        XmlNFSe xmlNFSe = xmlNFSe(notaEletronica);

        if (xmlNFSe.getCancelarNfseResposta() == null) {
            xmlNFSe.setCancelarNfseResposta(new XmlCancelarNfseResposta());
        }

        xmlNFSe.getCancelarNfseResposta().setDocXml(ret.getXml());

        // Each error message overwrites the previous one. A message with code E79 still ends as
        // CANCELADA through traduzStatus.
        if (!ret.getMensagens().isEmpty()) {
            for (MensagemNfse msg : ret.getMensagens()) {

                notaEletronica.setCodigoStatus(msg.getCodigo());
                notaEletronica.setStatus(msg.getMensagem());
                notaEletronica.setStatusInterno(traduzStatus(msg));
            }
        } else {
            notaEletronica.setCodigoStatus(CODIGO_NOTA_CANCELADA);
            notaEletronica.setStatus(MENSAGEM_NOTA_CANCELADA);
            notaEletronica.setStatusInterno(StatusInternoNFe.CANCELADA);
        }
        
        // Set after the status branch and saved in the same flush as the status.
        notaEletronica.setMotivoCancelamento(motivoCancelamento);
        notaEletronica.setStatusDisponibilizacao(StatusDisponibilizacaoNota.NAO_ENVIADO);

        salvaNFe(doc);
    }
    
    /**
     * Returns the note's ComplementoNFSe and attaches a new empty one on first use, so callers can
     * set batch fields without null checks. The new object is saved with the document.
     */
    private ComplementoNFSe complementoNFSe(NotaFiscalEletronica notaEletronica) {
        ComplementoNFSe nfse = notaEletronica.getNfse();
        if (nfse == null) {
            nfse = new ComplementoNFSe();
            notaEletronica.setNfse(nfse);
        }
        return nfse;
    }
    
    /**
     * Same lazy creation for the holder of the stored XML documents. Each response type then gets
     * its own sub-holder, created on demand by the callers.
     */
    private XmlNFSe xmlNFSe(NotaFiscalEletronica notaEletronica) {
        XmlNFSe xmlNFSe = notaEletronica.getXmlNFSe();
        if (xmlNFSe == null) {
            xmlNFSe = new XmlNFSe();
            notaEletronica.setXmlNFSe(xmlNFSe);
        }
        return xmlNFSe;
    }

    /**
     * Both overloads pass only the code and text to the shared mapping, so city error messages and
     * alerts are classified the same way.
     */
    private StatusInternoNFe traduzStatus(MensagemNfse msg) {
        return traduzStatus(msg.getCodigo(), msg.getMensagem());
    }

    private StatusInternoNFe traduzStatus(TcMensagemRetorno msg) {
        return traduzStatus(msg.getCodigo(), msg.getMensagem());
    }

    /**
     * Maps a city code to an internal status by exact, case-sensitive match. For example, "0" and
     * "86" give NAO_CATALOGADO, "180" gives EM_PROCESSAMENTO, "E10" gives DUPLICADA and "E79"
     * gives CANCELADA. Any other code, including null, gives REJEITADA. The mensagem argument is
     * not consulted.
     */
    public StatusInternoNFe traduzStatus(String codigo, String mensagem) {
        // XXX - melhorar os tratamentos, sugestão: baseado em Strategy e/ou specification
        return "0".equals(codigo) ? StatusInternoNFe.NAO_CATALOGADO
                : "86".equals(codigo) ? StatusInternoNFe.NAO_CATALOGADO
                : "180".equals(codigo) ? StatusInternoNFe.EM_PROCESSAMENTO
                : CODIGO_DUPLICADA.equals(codigo) ? StatusInternoNFe.DUPLICADA
                : "E79".equals(codigo) ? StatusInternoNFe.CANCELADA
                : StatusInternoNFe.REJEITADA;
    }

    /**
     * Every write in this class goes through here, so each document reaches the database when it
     * is saved and not at the end of the batch.
     */
    private void salvaNFe(DocumentoFiscal doc) {
        getDocumentoFiscalBO().salvaNFe(doc);
        flush();
    }

    /**
     * The cast requires the injected BO to implement FlushingBO.
     */
    private void flush() {
        ((FlushingBO) getDocumentoFiscalBO()).flush();
    }

    /**
     * Fails fast with ConfigurationException when the service was not injected, instead of failing
     * later with a NullPointerException.
     */
    public NfseXmlService getNfseXmlService() {
        if (nfseXmlService == null) {
            throw new ConfigurationException("Serviço de XML de NFSe não informado.");
        }
        return nfseXmlService;
    }

    public void setNfseXmlService(NfseXmlService nfseXmlService) {
        this.nfseXmlService = nfseXmlService;
    }

    /**
     * Every public method calls this first through busca, so a missing BO is reported before any
     * document is touched.
     */
    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documento fiscal não informado.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }

}
