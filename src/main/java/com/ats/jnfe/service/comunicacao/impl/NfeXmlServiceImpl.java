package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;
import br.com.jnfe.base.adapter.EnviNFeAdaptador;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.NFeAdaptador;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;
import com.ats.jnfe.service.adapter.EnvEventoCCeAdaptador;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;
import com.ats.jnfe.service.comunicacao.NfeXmlService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serviço para manipulação de XMLs para o SEFAZ.
 */
public class NfeXmlServiceImpl implements NfeXmlService {

    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(NfeXmlServiceImpl.class);
    
    /** Adaptador de envio de NFe. **/
    private EnviNFeAdaptador<EnvNFe, Document> enviNFeAdaptador;
    /** Adaptador de NFe **/
    private NFeAdaptador<NFe, Element> nfeAdaptador;
    /** Adaptador de inutilização de NFe. **/
    private InutNFeAdaptador<Document> inutNFeAdaptador;
    /** Adaptador de consulta de recibo de NFe. **/
    private ConsReciNFeAdaptador<String> consReciNFeAdaptador;
    /** Adaptador de consulta de NFe. **/
    private ConSitNFeAdapter<String> conSitNFeAdapter;
    /** Adaptador de evento de NFe. **/
    private EnvEventoAdaptador envEventoAdaptador;
    /** Adaptador de evento de carta de correção de NFe. **/
    private EnvEventoCCeAdaptador envEventoCCeAdaptador;

    /** {@inheritDoc} */
    @Override
    public EnvNFe montaLote(List<? extends NFe> nFeList, ProcEmi procEmi, TpAmb tpAmb) {

        // A null or empty list yields null rather than an exception, so callers must check the
        // result.
        if (nFeList == null || nFeList.size() <= 0) {
            logger.warn("Não há notas a enviar.");
            return null;
        }

        // A lot holds at most 50 notes; 51 or more is rejected before anything is built.
        if (nFeList.size() > 50) {
            logger.error("Encontradas {} NFe(s).", nFeList.size());
            throw new IllegalArgumentException("Tamanho do lote excede o permitido ");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Preparando o envio de {} NFe(s).", nFeList.size());
        }

        // The series comes from the first note only and is applied to the whole lot. Every element
        // must be a JNFe, otherwise this cast throws ClassCastException.
        JNFe nfe01 = (JNFe) nFeList.get(0);
        NFeSerie serie = nfe01.getSerie();

        // tpAmb must not be null; only its value is stored in the lot.
        return new EnvNFe(serie, procEmi, tpAmb.getValue());

    }

    public Document montaXmlLoteComplementar(List<? extends NFe> nFeList, EnvNFe envNFe) {

        try {
            Document enviNFeDocument = getEnviNFeAdaptador().newEnviNFe(envNFe);
            Element enviNFeElement = enviNFeDocument.getDocumentElement();

            for (NFe nFe : nFeList) {
                // The first invalid note aborts the whole lot. Its IllegalArgumentException is
                // caught by the last clause below and rewrapped with the generic message.
                validaNFeAntesDoEnvio(nFe);

                logger.debug("Pronto para adaptar conteúdo da NFe {}", nFe);
                Element nfeElement = getNfeAdaptador().criaNFeParaTransferir(nFe);
                // The adapter's element belongs to another document, so it is deep-copied into the
                // lot document. Appending it directly would fail with a wrong-document DOM error.
                Node nFeNode = enviNFeDocument.importNode(nfeElement, true);

                enviNFeElement.appendChild(nFeNode);
                // The source is registered under the note's cNF and points at the imported node,
                // so it reflects the lot as built. If a later note fails, the sources already put
                // for earlier notes stay in envNFe.
                envNFe.putSource(nFe.getCNF(), new DOMSource(nFeNode));
            }

            // The document is normalized once, after all notes are appended, so adjacent text
            // nodes are merged in the final tree.
            enviNFeDocument.normalizeDocument();

            // The guard makes sure the whole lot is turned into a string only when trace logging
            // is on.
            if (logger.isTraceEnabled()) {
                logger.trace("XML gerado: {}", XMLUtil.toString(enviNFeDocument));
            }

            return enviNFeDocument;
        } catch (NFeValidationException e) {
            // It is rethrown with its own messages and handled before the broader clauses, so it
            // gets neither the generic title nor the IllegalArgumentException wrapper.
            throw new NFeValidationException(e.getMensagens(), e);
        } catch (ValidationException e) {
            throw new NFeValidationException("Erro ao gerar o XML da NFe", e.getMensagens(), e);
        } catch (Exception e) {
            // This also catches the ConfigurationException from the adapter getters and the
            // IllegalArgumentException from validaNFeAntesDoEnvio. Everything that is not a
            // validation exception reaches callers as IllegalArgumentException.
            throw new IllegalArgumentException("Impossível adaptar NFe, ", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlLote(List<? extends NFe> nFeList, EnvNFe envNFe) {

        try {
            Document enviNFeDocument = getEnviNFeAdaptador().newEnviNFe(envNFe);
            Element enviNFeElement = enviNFeDocument.getDocumentElement();

            // Validation, adaptation and the cNF source map are all filled in list order, one note
            // at a time.
            for (NFe nFe : nFeList) {
                validaNFeAntesDoEnvio(nFe);

                logger.debug("Pronto para adaptar conteúdo da NFe {}", nFe);
                Element nfeElement = getNfeAdaptador().criaNFeParaTransferir(nFe);
                Node nFeNode = enviNFeDocument.importNode(nfeElement, true);

                enviNFeElement.appendChild(nFeNode);
                envNFe.putSource(nFe.getCNF(), new DOMSource(nFeNode));
            }

            enviNFeDocument.normalizeDocument();

            if (logger.isTraceEnabled()) {
                logger.trace("XML gerado: {}", XMLUtil.toString(enviNFeDocument));
            }

            return enviNFeDocument;
        } catch (NFeValidationException e) {
            throw new NFeValidationException(e.getMensagens(), e);
        } catch (ValidationException e) {
            throw new NFeValidationException("Erro ao gerar o XML da NFe", e.getMensagens(), e);
        } catch (Exception e) {
            throw new IllegalArgumentException("Impossível adaptar NFe, ", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlRetRecepcao(EnvNFe envNFe) {

        try {
            String content = getConsReciNFeAdaptador().newConsReciNFe(envNFe);
            // The adapter returns the XML as text, so it is parsed into a Document here. Parse
            // errors surface as IllegalArgumentException.
            return XMLUtil.toDocument(content);
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de recepção.", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo) {

        try {
            Document doc = getEnvEventoAdaptador().criaXmlCancelamento(protNFe, xJust, numSequencia, dtRecibo);
            // The document is normalized before it is returned. montaXmlEvento, by contrast,
            // returns the adapter's document as is.
            doc.normalizeDocument();

            return doc;
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de cancelamento.", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlCartaCorrecao(ProtNFe protNFe, String xJust, int sequencia) {
        try {
            Document doc = getEnvEventoCCeAdaptador().criaXmlCartaCorrecao(protNFe, xJust, sequencia);
            doc.normalizeDocument();

            return doc;
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de carta correcao.", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlInutilizacao(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) {

        try {
            Document doc = getInutNFeAdaptador().newInutNFe(serie, tpAmb, ano, nNFIni, nNFFin, xJust);
            doc.normalizeDocument();

            return doc;
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de inutilização.", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlConsulta(NFe nFe) {

        try {
            String content = getConSitNFeAdapter().newConSitNFe(nFe);
            return XMLUtil.toDocument(content);
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de recepção.", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlEvento(EnvEvento envEvento) {

        try {
            // The adapter's document is returned without normalizeDocument.
            return getEnvEventoAdaptador().criaXml(envEvento);
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de eventos.", e);
        }

    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto) {
        try {
            Document doc = getEnvEventoAdaptador().criaXmlManifestacao(emitente, manifesto);
            doc.normalizeDocument();

            return doc;
        } catch (Exception e) {
            throw new IllegalArgumentException("Erro ao gerar o XML de manifestação.", e);
        }
    }

    /**
     * Efetua validações na NFe antes do envio.
     * @param nFe
     */
    protected void validaNFeAntesDoEnvio(NFe nFe) {

        // The checks run in this order, so a note with both fields invalid reports only the code
        // error. A null nFe throws NullPointerException.
        if (!nFe.isCodigoNumericoValido()) {
            throw new IllegalArgumentException("Código numérico inválido.");
        }
        if (!nFe.isNumeroDocumentoFiscalValido()) {
            throw new IllegalArgumentException("Número do documento fiscal inválido.");
        }
    }

    /** 
     * Obtém o adaptador de envio de NFe.
     * @return Adaptador de envio de NFe.
     */
    public EnviNFeAdaptador<EnvNFe, Document> getEnviNFeAdaptador() {
        // Each getter fails fast with ConfigurationException when its adapter was not injected,
        // instead of a NullPointerException at the call site.
        if (enviNFeAdaptador == null) {
            throw new ConfigurationException("Adaptador de envio de NFe não informado.");
        }
        return enviNFeAdaptador;
    }

    /** 
     * Atualiza o adaptador de envio de NFe.
     * @param enviNFeAdaptador O valor a ser atualizado.
     */
    @Resource(name = "enviNFeAdaptador")
    public void setEnviNFeAdaptador(EnviNFeAdaptador<EnvNFe, Document> enviNFeAdaptador) {
        this.enviNFeAdaptador = enviNFeAdaptador;
    }

    /** 
     * Obtém o adaptador de NFe.
     *  @return Adaptador de NFe.
     */
    public NFeAdaptador<NFe, Element> getNfeAdaptador() {
        if (nfeAdaptador == null) {
            throw new ConfigurationException("Adaptador de NFe não informado.");
        }
        return nfeAdaptador;
    }

    /** 
     * Atualiza o adaptador de NFe.
     *  @param nfeAdaptador O valor a ser atualizado.
     */
    @Resource(name = "nFeAdaptador")
    public void setNfeAdaptador(NFeAdaptador<NFe, Element> nfeAdaptador) {
        // This is injected from the bean named "nFeAdaptador", whose capitalization differs from
        // the field name.
        this.nfeAdaptador = nfeAdaptador;
    }

    /** 
     * Obtém o adaptador de consulta de recibo de NFe.
     * @return Adaptador de consulta de recibo de NFe.
     */
    public ConsReciNFeAdaptador<String> getConsReciNFeAdaptador() {
        if (consReciNFeAdaptador == null) {
            throw new ConfigurationException("ConsReciNFeAdaptador não informado.");
        }
        return consReciNFeAdaptador;
    }

    /** 
     * Atualiza o adaptador de consulta de recibo de NFe.
     * @param consReciNFeAdaptador O valor a ser atualizado.
     */
    @Resource(name = "consReciNFeAdaptador")
    public void setConsReciNFeAdaptador(ConsReciNFeAdaptador<String> consReciNFeAdaptador) {
        this.consReciNFeAdaptador = consReciNFeAdaptador;
    }

    /** 
     * Obtém o adaptador de inutilização de NFe.
     * @return Adaptador de inutilização de NFe.
     */
    public InutNFeAdaptador<Document> getInutNFeAdaptador() {
        if (inutNFeAdaptador == null) {
            throw new ConfigurationException("InutNFeAdaptador não informado.");
        }
        return inutNFeAdaptador;
    }

    /** 
     * Atualiza o adaptador de inutilização de NFe.
     * @param inutNFeAdaptador O valor a ser atualizado.
     */
    @Resource(name = "inutNFeAdaptador")
    public void setInutNFeAdaptador(InutNFeAdaptador<Document> inutNFeAdaptador) {
        this.inutNFeAdaptador = inutNFeAdaptador;
    }

    /** 
     * Obtém o adaptador de consulta de NFe.
     * @return Adaptador de consulta de NFe.
     */
    public ConSitNFeAdapter<String> getConSitNFeAdapter() {
        if (conSitNFeAdapter == null) {
            throw new ConfigurationException("ConSitNFeAdapter não informado.");
        }
        return conSitNFeAdapter;
    }

    /** 
     * Atualiza o adaptador de consulta de NFe.
     * @param conSitNFeAdapter O valor a ser atualizado.
     */
    @Resource(name = "conSitNFeAdapter")
    public void setConSitNFeAdapter(ConSitNFeAdapter<String> conSitNFeAdapter) {
        this.conSitNFeAdapter = conSitNFeAdapter;
    }

    /** 
     * Obtém o adaptador de eventos da NFe.
     * @return EnvEventoAdaptador
     */
    public EnvEventoAdaptador getEnvEventoAdaptador() {
        if (envEventoAdaptador == null) {
            throw new ConfigurationException("EnvEventoAdaptador não informado.");
        }
        return envEventoAdaptador;
    }

    /** 
     * Atualiza o adaptador de eventos da NFe.
     * @param envEventoAdaptador O valor a ser atualizado.
     */
    @Resource(name = "envEventoAdaptador")
    public void setEnvEventoAdaptador(EnvEventoAdaptador envEventoAdaptador) {
        this.envEventoAdaptador = envEventoAdaptador;
    }

    /** 
     * Obtém o adaptador de evento de Carta de Correção da NFe.
     * @return EnvEventoCCeAdaptador
     */
    public EnvEventoCCeAdaptador getEnvEventoCCeAdaptador() {
        if (envEventoCCeAdaptador == null) {
            throw new ConfigurationException("EnvEventoCCeAdaptador não informado.");
        }
        return envEventoCCeAdaptador;
    }

    /** 
     * Atualiza o adaptador de evento de Carta de Correção da NFe.
     * @param envEventoCCeAdaptador O valor a ser atualizado.
     */
    @Resource(name = "envEventoCCeAdaptador")
    public void setEnvEventoCCeAdaptador(EnvEventoCCeAdaptador envEventoCCeAdaptador) {
        this.envEventoCCeAdaptador = envEventoCCeAdaptador;
    }

}
