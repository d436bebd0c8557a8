/*
 * Runs the applet's commands on the client side: it sends SOAP request payloads through one of two
 * WebServiceTemplates and returns the reply text as a Source, and it signs XML documents or RPS
 * text through the SignatureHandler. Both sendAndReceive overloads lock the same mutex and turn on
 * server certificate validation on the NFeMessageSender before sending. The collaborators are
 * injected by name through the @Resource setters, and each getter throws ConfigurationException
 * while its field is still null.
 */
package com.ats.jnfe.applet.client.impl;

import br.com.jnfe.base.service.SignatureHandler;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.exception.NFeArmazemCertificadoException;
import com.ats.jnfe.exception.NFeAssinaturaException;
import com.ats.jnfe.exception.NFeComunicacaoException;
import com.ats.jnfe.exception.NFeValidationException;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.service.comunicacao.NFeMessageSender;
import com.ats.jnfe.util.NFeSourceExtractor;
import com.ats.nfse.exception.NFSeComunicacaoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import javax.annotation.Resource;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.oxm.XmlMappingException;
import org.springframework.ws.WebServiceException;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.client.core.SourceExtractor;
import org.springframework.ws.client.core.WebServiceMessageCallback;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.soap.SoapHeader;
import org.springframework.ws.soap.SoapHeaderElement;
import org.springframework.ws.soap.SoapHeaderException;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.xml.transform.StringSource;
import org.w3c.dom.Element;

public class ClientComandoAppletNFeServiceImpl implements ComandoAppletNFeService {
	
	private static final Logger logger = LoggerFactory.getLogger(ClientComandoAppletNFeServiceImpl.class);
	
	protected WebServiceTemplate webServiceTemplate;
	protected WebServiceTemplate soap11WebServiceTemplate;
	protected NFeMessageSender nfeMessageSender;
	protected SignatureHandler signatureHandler;
	/**
	 * Shared lock for both sendAndReceive overloads. It is final, so every call on one instance
	 * locks the same object.
	 */
	private final Object mutex = new Object();

	@Override
	public Source sendAndReceive(final ServicoWeb servico, Source requestPayload) {
		// Holding the lock around both the flag change and the exchange keeps two calls on this
		// instance from interleaving their sends.
		synchronized (mutex) {
			SourceExtractor<?> sourceExtractor = new NFeSourceExtractor();
			
			String uri = servico.getUri();
			// This empty value is always replaced by the cast result below, so the null check
			// tests only what the extractor returned.
			String resultValue = "";
			
			logger.debug("Enviando envelope SOAP para {}", uri);
			
			// Runs on each outgoing message before it is sent. The SOAP action is set only when
			// getSoapHeader() is non-null and non-empty, and that same string is also used as the
			// header namespace. addHeader is called on every path.
			WebServiceMessageCallback headerCallback = new WebServiceMessageCallback() {
				@Override
				public void doWithMessage(WebServiceMessage message) throws IOException, TransformerException {
					
					if ((servico.getSoapHeader() != null)
							&& (servico.getSoapHeader().length() > 0)){
						
						SoapMessage soapMessage = (SoapMessage) message;
				        soapMessage.setSoapAction(servico.getSoapHeader());
				        
					}
					SoapHeader soapHeader = ((SoapMessage) message).getEnvelope().getHeader();
					addHeader(soapHeader, servico);
				}
			};
			
			// Set to true before each send, so this request is made with server certificate
			// validation on, whatever an earlier caller left.
			getNfeMessageSender().setValidaCertificadoServidor(true);
			// The NFeSourceExtractor result is cast to String, so that extractor must return the
			// reply as text.
			resultValue = (String) getWebServiceTemplate().sendSourceAndReceive(uri, requestPayload, headerCallback, sourceExtractor);
			
			// A null reply becomes NFeComunicacaoException, so callers never get an empty Source.
			if (resultValue == null){
			    
			    throw new NFeComunicacaoException("O serviço retornou uma resposta em branco.");
			    
			}
			
			logger.trace("Fase 3 da elaboração da mensagem:\n\n{}\n\n", resultValue);
			
			// Wraps the text in a new StringReader-backed StreamSource, which the caller reads
			// once.
			return new StreamSource(new StringReader(resultValue));
		}
	}

	@Override
	public Source sendAndReceive(String url, final String soapAction, 
			Source requestPayload) throws XmlMappingException,
			IOException {
		
		// Same lock as the other overload, so NF-e and municipal exchanges are serialized
		// together.
		synchronized (mutex) {
			try{
				
				SourceExtractor<?> sourceExtractor = new NFeSourceExtractor();
				logger.debug("Enviando envelope SOAP para {}", url);
				
				WebServiceMessageCallback headerCallback = new WebServiceMessageCallback() {
					@Override
					public void doWithMessage(WebServiceMessage message) throws IOException, TransformerException {
						
						// The action is always set, even when soapAction is null. Unlike the
						// ServicoWeb overload, no nfeCabecMsg header is added.
						SoapMessage soapMessage = (SoapMessage) message;
						soapMessage.setSoapAction(soapAction);
						
					}
				};
				
				getNfeMessageSender().setValidaCertificadoServidor(true);
				
				// Uses the SOAP 1.1 template and the caller's URL instead of a ServicoWeb URI.
				String resultValue = (String) getSoap11WebServiceTemplate().sendSourceAndReceive(url, requestPayload, headerCallback, sourceExtractor);
				
				if (resultValue == null){
				    
				    throw new NFSeComunicacaoException("A prefeitura retornou uma resposta em branco.");
				    
				}
				
				logger.trace("Fase 3 da elaboração da mensagem:\n\n{}\n\n", resultValue);
				
				return new StreamSource(new StringReader(resultValue));
				
			}catch(WebServiceException e){
				// Failures that the template reports as WebServiceException are rethrown as
				// NFSeComunicacaoException, with the original kept as the cause.
				throw new NFSeComunicacaoException("Problemas ao comunicar com a prefeitura.", e);
			}
		}
	}
	
	/**
	 * Adds an nfeCabecMsg element in the namespace from getSoapHeader() and writes versaoDados and
	 * cUF into it, each declaring the same namespace. For example, with ns "urn:x", versao "V" and
	 * cUF "U", the children are <versaoDados xmlns="urn:x">V</versaoDados> and <cUF
	 * xmlns="urn:x">U</cUF>. The values are joined into the markup as plain text.
	 */
	protected void addHeader(SoapHeader soapHeader, ServicoWeb servico)
			throws TransformerFactoryConfigurationError,
			SoapHeaderException, TransformerException {
		String ns = servico.getSoapHeader();
		SoapHeaderElement soapHeaderElement = soapHeader.addHeaderElement(new QName(ns, "nfeCabecMsg"));
		
		StringSource versaoDadosSource = new StringSource("<versaoDados xmlns=\"" + ns + "\">" + servico.getVersao() + "</versaoDados>");
		String cUF = servico.getCUf();
		String cUFTag = new StringBuilder("<cUF xmlns=\"" + ns + "\">").append(cUF).append("</cUF>").toString();
		StringSource cUFSource = new StringSource(cUFTag);
		
		// An identity transformer copies each StringSource into the header element's result, so
		// versaoDados comes first and cUF second.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.transform(versaoDadosSource, soapHeaderElement.getResult());
		transformer.transform(cUFSource, soapHeaderElement.getResult());
	}
	
	@Override
	public byte[] newSignatureRps(byte[] textoParaAssinar) {
	    
	    logger.debug("Realizando a assinatura do RPS conforme o modelo da NFSe-SP");

	    // Hands the bytes straight to the handler and returns its bytes unchanged.
	    return getSignatureHandler().signRps(textoParaAssinar);
	    
	}

	@Override
	public String newSignature(Element root, String tagToSign) {
		
		try {
			logger.debug("Pronto para assinar conteúdo");
			
			// The tree under root is serialized right after this call, so the signed output is
			// whatever sign leaves in that same tree.
			getSignatureHandler().sign(new DOMStructure(root), tagToSign);
			
			OutputStream outputResult = new ByteArrayOutputStream();
			StreamResult streamResult = new StreamResult(outputResult);
	        TransformerFactory tFactory = TransformerFactory.newInstance();
	        Transformer transformer = tFactory.newTransformer();
	        transformer.transform(new DOMSource(root), streamResult);
	        
	        // Decodes the serialized bytes as UTF-8, which is the default output encoding of an
	        // XML Transformer.
	        return ((ByteArrayOutputStream) streamResult.getOutputStream()).toString("UTF-8");
			
		}catch(ValidationException e){
            // ValidationException is rethrown as it is, so the generic catch below does not wrap
            // it as a signing failure.
            throw e;
		}catch(BeanCreationException e){
			
			// tenta obter uma validacao conhecida
			if (e.getCause() instanceof NFeArmazemCertificadoException){
				// When the bean failed to be created because of the certificate store, the error
				// becomes a validation error carrying the cause's message. Any other
				// BeanCreationException is rethrown unchanged.
				throw new NFeValidationException("Impedido de assinar: " + e.getCause().getLocalizedMessage(), e);
			}
				
			throw e;
		}
		catch(Exception e){
			// Any other failure, including transformer or encoding errors, is wrapped in
			// NFeAssinaturaException with the original as its cause.
			throw new NFeAssinaturaException("Impedido de assinar", e);
		}
	}

	@Override
	public void configuraCertificado() {
		throw new UnsupportedOperationException("ClientComandoAppletNFeServiceImpl.configura() não implementado.");
	}

	@Override
	public void mensagens(ListaMensagens msg) {
		throw new UnsupportedOperationException("ClientComandoAppletNFeServiceImpl.mensagens(msg) não implementado.");
	}

	@Override
	public void erro(Throwable e) {
		throw new UnsupportedOperationException("ClientComandoAppletNFeServiceImpl.erro(e) não implementado.");
	}

	@Override
	public void erros(Throwable... exceptions) {
		throw new UnsupportedOperationException("ClientComandoAppletNFeServiceImpl.erros(exceptions) não implementado.");
	}

	@Override
	public void finish() {
		throw new UnsupportedOperationException("ClientComandoAppletNFeServiceImpl.finish() não implementado.");
	}
	
	/**
	 * Throws ConfigurationException instead of returning null, so an unset template fails at first
	 * use with a clear message.
	 */
	public WebServiceTemplate getWebServiceTemplate() {
		if (webServiceTemplate == null){
			throw new ConfigurationException("WebServiceTemplate não informado.");
		}
		return webServiceTemplate;
	}

	/**
	 * Injected by the bean name webServiceTemplate. The SOAP 1.1 template, SignatureHandler and
	 * NFeMessageSender are each injected the same way under their own names.
	 */
	@Resource(name="webServiceTemplate")
	public void setWebServiceTemplate(WebServiceTemplate webServiceTemplate) {
		this.webServiceTemplate = webServiceTemplate;
	}

	public WebServiceTemplate getSoap11WebServiceTemplate() {
		if (soap11WebServiceTemplate == null){
			throw new ConfigurationException("WebServiceTemplate para SOAP 1.1 não informado.");
		}
		return soap11WebServiceTemplate;
	}

	@Resource(name="soap11WebServiceTemplate")
	public void setSoap11WebServiceTemplate(
			WebServiceTemplate soap11WebServiceTemplate) {
		this.soap11WebServiceTemplate = soap11WebServiceTemplate;
	}
	
	public SignatureHandler getSignatureHandler() {
		if (signatureHandler == null){
			throw new ConfigurationException("SignatureHandler não informado.");
		}
		return signatureHandler;
	}

	@Resource(name="signatureHandler")
	public void setSignatureHandler(SignatureHandler signatureHandler) {
		this.signatureHandler = signatureHandler;
	}
	
	public NFeMessageSender getNfeMessageSender() {
		if (nfeMessageSender == null){
			throw new ConfigurationException("NFeMessageSender não informado.");
		}
		return nfeMessageSender;
	}

	@Resource(name="nfeMessageSender")
	public void setNfeMessageSender(NFeMessageSender nfeMessageSender) {
		this.nfeMessageSender = nfeMessageSender;
	}

}
