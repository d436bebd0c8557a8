/*
 * Sends each note pending publication to the synchronization web service, one at a time, and
 * records for each note whether it was sent or failed. enviaPendentes first opens a temporary
 * session context and then pulls the pending ids from the recording service. For each id it loads
 * the document, maps it into a login object and a data object, and detaches the entity. It then
 * calls the web service and stores the outcome by id through the same recording service. The three
 * collaborators are injected by setters and checked by their getters on every use.
 */
package com.ats.nfe.service.impl;

import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;
import com.ats.nfe.disponibiliza.tipo.TTipoAmbienteNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoSincNFe;
import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFe;
import com.ats.nfe.service.DisponibilizaNotaService;
import com.ats.nfe.service.GravacaoDisponibilizacaoNotaService;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class DisponibilizaNotaServiceImpl implements DisponibilizaNotaService {

    private static final Logger logger = LoggerFactory.getLogger(DisponibilizaNotaServiceImpl.class);

    private GravacaoDisponibilizacaoNotaService gravacaoService;
    private IDisponibilizaNFe disponibilizaNFe;
    private TemporarioSessaoService sessaoService;

    @Override
    public void enviaPendentes() {
        // Called once per run, before the pending ids are listed or any document is loaded through
        // the recording service.
        getSessaoService().criaContextoTemporario();
        Paginator<Long> pendentes = getGravacaoService().listaPendentes();

        // Each id is handled on its own, and its outcome is written by id rather than through the
        // loaded entity.
        for (Long idNota : PaginatorUtil.iterable(pendentes)) {
            DocumentoFiscal nota = getGravacaoService().documento(idNota);
            NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
            // Used only in log messages; ESTADO notes are labelled as products and every other
            // type as services, e.g. the test's product note gives "nota de produtos, série 001,
            // número 00000100".
            String descricao = MessageFormat.format("nota de {0}, série {1}, número {2}",
                    nfe.getTipoNotaEletronica() == TipoNotaEletronica.ESTADO ? "produtos" : "serviços",
                    nota.getSerie(), nota.getNumero());
            logger.info("Enviando {}...", descricao);
            // Declared outside the try so the send step below can see them; they end up null when
            // mapping fails.
            TLoginSinc login = null;
            TDadosNFe dados = null;
            try {
                login = new TLoginSinc();
                // The cast requires the branch's person type to be Juridica; any other type throws
                // ClassCastException, which the catch below treats as a mapping error.
                login.setCNPJ(((Juridica) nota.getFilial().getTipoPessoa()).getCnpj());
                login.setDataMov(DateUtil.toCalendar(nota.getDataEmissao()));
                login.setSenhaAcesso("não é necessária");
                dados = new TDadosNFe();
                // Only PRODUCAO maps to production; every other environment value is sent as
                // homologation.
                dados.setTipoAmbiente(nfe.getAmbiente() == AmbienteNFe.PRODUCAO ? TTipoAmbienteNFe.taPRODUCAO : TTipoAmbienteNFe.taHOMOLOGACAO);
                dados.setTipoNFe(nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA ? TTipoNFe.tpNFSe : TTipoNFe.tpNFe);
                // A null or empty cancellation reason means an issuance sync; any reason switches
                // it to cancellation.
                dados.setTipoSincNFe(NullUtil.isEmpty(nfe.getMotivoCancelamento()) ? TTipoSincNFe.tsEMISSAO : TTipoSincNFe.tsCANCELAMENTO);
                // Keeps the trailing characters, so branch code "001" becomes "01" and number
                // "00000100" stays unchanged at 8 characters.
                dados.setCodEmpresa(StringUtil.ultimos(nota.getFilial().getCodigoFilial(), 2));
                dados.setNumNF(StringUtil.ultimos(nota.getNumero(), 8));
                dados.setSerie(nota.getSerie());
                dados.setDataEmissao(DateUtil.toCalendar(nota.getDataEmissao()));
                // Service notes carry the municipal number in numeroNFSe and the receipt in chave,
                // while other notes put the access key in chave.
                if (nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA) {
                    dados.setNumeroNFSe(nfe.getChaveAcesso());
                    dados.setChave(nfe.getRecibo());
                    dados.setXML(null);
                    // XML stays null when there is no batch consultation response; otherwise the
                    // first Nfse element of that response is copied into its own document and
                    // serialized, so only the note goes out, not the whole response.
                    if (nfe.getXmlNFSe().getConsultarLoteRpsResposta() != null) {
                        Document docConsulta = XMLUtil.toDocument(nfe.getXmlNFSe().getConsultarLoteRpsResposta().getDocXml());
                        Document docNfse = XMLUtil.toDocument(docConsulta.getElementsByTagName("Nfse").item(0));
                        dados.setXML(XMLUtil.toString(docNfse));
                    }
                    dados.setXML_CANCELAMENTO(nfe.getXmlNFSe().getCancelarNfseResposta() != null ? nfe.getXmlNFSe().getCancelarNfseResposta().getDocXml() : null);
                } else {
                    dados.setNumeroNFSe(null);
                    dados.setChave(nfe.getChaveAcesso());
                    // The signed XML and the cancellation return are optional, and each missing
                    // one is sent as null.
                    dados.setXML(nfe.getXmlNFe().getNfeAssinada() != null ? nfe.getXmlNFe().getNfeAssinada().getDocXml() : null);
                    dados.setXML_CANCELAMENTO(nfe.getXmlNFe().getRetCancNFe() != null ? nfe.getXmlNFe().getRetCancNFe().getDocXml() : null);
                }

                getGravacaoService().desanexa(nota); // tira da sessão antes de chamar o webservice
            } catch (Exception e) {
                logger.error(new StringBuilder("Erro inesperado ao montar os objetos de envio da ").append(descricao).toString(), e);
                getGravacaoService().marcaComoErroEnvio(idNota);
                login = null;
                dados = null;
            } finally {
                getGravacaoService().desanexa(nota);
            }

            if (dados != null) {
                LogUtil.traceDumpXML(logger, "Login do WS da nota", login);
                LogUtil.traceDumpXML(logger, "Dados do WS da nota", dados);
                try {
                    // A false return counts as a rejection and is recorded as a send error, the
                    // same as an exception.
                    if (getDisponibilizaNFe().FSincronizaNFe(login, dados)) {
                        logger.info("Sucesso ao enviar {}", descricao);
                        getGravacaoService().marcaComoEnviado(idNota);
                    } else {
                        logger.warn("O webservice rejeitou {}", descricao);
                        getGravacaoService().marcaComoErroEnvio(idNota);
                    }
                } catch (Exception e) {
                    // The nested try keeps a failure while recording the error from leaving the
                    // loop, so the remaining notes are still sent.
                    try {
                        logger.error(new StringBuilder("Erro inesperado ao enviar ").append(descricao).toString(), e);
                        getGravacaoService().marcaComoErroEnvio(idNota);
                    } catch (Exception e2) {
                        logger.error(new StringBuilder("Erro ao registrar o erro da ").append(descricao).toString(), e2);
                    }
                }
            }
        }
    }

    /**
     * Each getter throws ConfigurationException when its collaborator was never set, so a missing
     * injection shows up at first use rather than at construction.
     */
    public IDisponibilizaNFe getDisponibilizaNFe() {
        if (disponibilizaNFe == null) {
            throw new ConfigurationException("Webservice de disponibilização de NFe não informado.");
        }
        return disponibilizaNFe;
    }

    public void setDisponibilizaNFe(IDisponibilizaNFe disponibilizaNFe) {
        this.disponibilizaNFe = disponibilizaNFe;
    }

    public GravacaoDisponibilizacaoNotaService getGravacaoService() {
        if (gravacaoService == null) {
            throw new ConfigurationException("Serviço de disponibilização de gravação não informado.");
        }
        return gravacaoService;
    }

    public void setGravacaoService(GravacaoDisponibilizacaoNotaService gravacaoService) {
        this.gravacaoService = gravacaoService;
    }

    public TemporarioSessaoService getSessaoService() {
        if (sessaoService == null) {
            throw new ConfigurationException("SessaoService não foi configurado.");
        }
        return sessaoService;
    }

    public void setSessaoService(TemporarioSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }
}
