package com.ats.jnfe.service.comunicacao.impl;

import br.com.jnfe.base.NFe;
import br.com.jnfe.base.ProcEmi;
import br.com.jnfe.base.TpAmb;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;
import com.ats.jnfe.service.comunicacao.NfeXmlSchemaService;
import com.ats.jnfe.service.comunicacao.NfeXmlService;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Serviço para manipular XML para o SEFAZ.
 */
public class NfeXmlServiceValidator implements NfeXmlService, Wrapper<NfeXmlService> {
    /** serialVersionUID. **/
    private static final long serialVersionUID = -8275460749821797944L;


    /** Serviço delegado. **/
    private NfeXmlService target;

    /** Serviço de Schema. **/
    private NfeXmlSchemaService schemaService;

    /** {@inheritDoc} */
    @Override
    public EnvNFe montaLote(List<? extends NFe> nFeList, ProcEmi procEmi, TpAmb tpAmb) {
    	
        // montaLote returns only the lot header, not a Document, so there is nothing to validate.
        return getTarget().montaLote(nFeList, procEmi, tpAmb);
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlLote(List<? extends NFe> nFeList, EnvNFe envNFe) {
    	
        Document doc = getTarget().montaXmlLote(nFeList, envNFe);

        // This runs on the delegate's finished document. valida does nothing here, so a subclass
        // must override it to reject anything.
        valida(doc);

        return doc;
    }


    /** {@inheritDoc} */
    @Override
    public Document montaXmlRetRecepcao(EnvNFe envNFe) {
        Document doc = getTarget().montaXmlRetRecepcao(envNFe);

        valida(doc);

        return doc;
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlCancelamento(ProtNFe protNFe, String xJust, int numSequencia, Date dtRecibo) {
        Document doc = getTarget().montaXmlCancelamento(protNFe, xJust, numSequencia, dtRecibo);

        valida(doc);

        return doc;
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlCartaCorrecao(ProtNFe protNFe, String xJust, int sequencia) {
        Document doc = getTarget().montaXmlCartaCorrecao(protNFe, xJust, sequencia);
        
        valida(doc);
        
        return doc;
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlInutilizacao(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) {

        Document doc = getTarget().montaXmlInutilizacao(serie, tpAmb, ano, nNFIni, nNFFin, xJust);

        valida(doc);

        return doc;
    }

    
    @Override
	public Document montaXmlConsulta(NFe nFe) {
    	
    	 Document doc = getTarget().montaXmlConsulta(nFe);
    	 
    	 valida(doc);
    	
    	return doc;
    }
    
    
    @Override
	public Document montaXmlEvento(EnvEvento envEvento) {
    	
    	 Document doc = getTarget().montaXmlEvento(envEvento);
    	 
    	 valida(doc);
    	
    	return doc;
    }

    /** {@inheritDoc} */
    @Override
    public Document montaXmlManifestacao(Emitente emitente, ManifestoDestinatario manifesto) {

        Document doc = getTarget().montaXmlManifestacao(emitente, manifesto);

        valida(doc);

        return doc;
    }

    /**
     * Ponto de validação do XML; por padrão não faz nada.
     * @param doc Documento para validar.
     */
    protected void valida(Document doc) {

    }

    /**
     * Cria um DocumentBuilder que valida o document usando os schemas indicados.
     * @param docString Conteúdo do documento a validar
     * @return Instância de {@link DocumentBuilder}
     */
    protected DocumentBuilder criaDocumentBuilder(String docString) {

        try {

            // parse an XML document into a DOM tree
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            // impede DOCTYPE e, com isso, entidades externas
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // XSD validation needs both validating and namespace awareness; without
            // setValidating(true) the schema attributes below are ignored.
            dbf.setValidating(true);
            dbf.setNamespaceAware(true);
            dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
            // schemaSource is accepted only after schemaLanguage is set, so these two lines must
            // stay in this order. The schema service picks the files from docString with the
            // OUTROS event type.
            dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", getSchemaService().obtemCaminhosSchemas(docString, TipoEventoNFE.OUTROS));
            DocumentBuilder db = dbf.newDocumentBuilder();

            // docString only selects the schemas; the caller still has to parse the document with
            // this builder.
            return db;

        } catch (ParserConfigurationException e) {
            throw new IllegalArgumentException("Erro ao criar o DocumentBuilder para validação.", e);
        }

    }

    /**
     * Cria os schemas para a NF-e de acordo com o document
     * @param content conteúdo do document
     * @return schemas
     */
    protected String[] obtemSchemas(String content) {

        // Extrai o nome da tag raiz
        Pattern pat = Pattern.compile("<(\\w+)");
        // "<?xml" and "<!--" are skipped because ? and ! are not word characters. For "<?xml
        // version=\"1.0\"?><inutNFe ...>" the match is inutNFe. A prefixed root such as
        // "ns:inutNFe" yields only "ns".
        Matcher mat = pat.matcher(content);
        // If content has no '<' followed by a word character, find() returns false and group(1)
        // throws IllegalStateException.
        mat.find();
        // tipo names the schema file, for example xsd/inutNFe_v2.00.xsd, resolved against the
        // runtime class's package. A missing file makes getResource return null and toExternalForm
        // throw NullPointerException.
        String tipo = mat.group(1);

        // Monta o caminho do schema de acordo com o template
        return new String[] {
                              getClass().getResource(MessageFormat.format("xsd/{0}_v2.00.xsd", tipo)).toExternalForm() };
    }

    /** {@inheritDoc} */
    @Override
    public NfeXmlService getTarget() {

        // This fails fast with ConfigurationException when no delegate was set, before any method
        // can forward a call.
        if (target == null) {
            throw new ConfigurationException("Serviço delegado não informado.");
        }

        return target;
    }


    /** {@inheritDoc} */
    @Override
    public void setTarget(NfeXmlService target) {

        this.target = target;
    }


    /**
     * Obtém o Serviço de Schema.
     * @return NfeXmlSchemaService O valor a ser obtido.
     */
    public NfeXmlSchemaService getSchemaService() {

        if (schemaService == null) {
            throw new ConfigurationException("Serviço de schema XML não informado.");
        }
        return schemaService;
    }

    /**
     * Atualiza o Serviço de Schema.
     * @param schemaService O valor a ser atualizado.
     */
    @Resource(name = "nfeXmlSchemaService")
    public void setSchemaService(NfeXmlSchemaService schemaService) {
        this.schemaService = schemaService;
    }

}
