/*
 * Declares the client-side SOAP contract for a remote integration service. Each method stands for
 * one operation: JAX-WS turns a call into a request wrapper element, sends it, and unmarshals the
 * response wrapper into the return value or a fault. The annotation attributes (wrapper localName,
 * targetNamespace, @WebParam and @WebResult names) must match the service's WSDL; the Java method
 * and parameter names do not. Many operations share the same (codigoFila, conteudo) request shape
 * and differ only in operation name. Callers do not implement this interface; they get proxies for
 * it from IntegracaoWSService.getIntegracaoWSPort.
 */
package com.ats.neogrid.binding.ws.integracao;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and targetNamespace here form the port type QName that the runtime looks for in the
 * WSDL. Every wrapper annotation below repeats the same namespace, so changing it means changing
 * all of them together.
 */
@WebService(targetNamespace = "http://integracao.ws.sped.g2ka.com/", name = "IntegracaoWS")
public interface IntegracaoWS {

    @WebMethod
    @RequestWrapper(localName = "enviarConscadFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarConscadFormatoXML")
    @ResponseWrapper(localName = "enviarConscadFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarConscadFormatoXMLResponse")
    public void enviarConscadFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    @WebMethod
    @RequestWrapper(localName = "enviarInutilizacaoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarInutilizacaoFormatoXML")
    @ResponseWrapper(localName = "enviarInutilizacaoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarInutilizacaoFormatoXMLResponse")
    public void enviarInutilizacaoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Returns the text of the unqualified "return" child of the response wrapper. It declares no
     * checked fault, so a server fault reaches the caller as an unchecked SOAPFaultException
     * rather than as FilaNotFoundException_Exception.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getNomeDadosEnvio", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosEnvio")
    @WebMethod
    @ResponseWrapper(localName = "getNomeDadosEnvioResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosEnvioResponse")
    public java.lang.String getNomeDadosEnvio(
        @WebParam(name = "chave", targetNamespace = "")
        java.lang.String chave,
        @WebParam(name = "codigoEmitente", targetNamespace = "")
        java.lang.Integer codigoEmitente
    );

    /**
     * Takes the same inputs as enviarCancelamentoFormatoXML but returns a String and declares no
     * checked fault. A caller that validates and then sends must therefore handle two different
     * failure paths.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "validarEnvioCancelamentoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioCancelamentoFormatoXML")
    @WebMethod
    @ResponseWrapper(localName = "validarEnvioCancelamentoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioCancelamentoFormatoXMLResponse")
    public java.lang.String validarEnvioCancelamentoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    );

    /**
     * Takes only chave, with no codigoEmitente, so its request wrapper has a single child. The
     * different order of annotations on this method has no effect on the mapping.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getNomeDadosLote", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosLote")
    @WebMethod
    @ResponseWrapper(localName = "getNomeDadosLoteResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosLoteResponse")
    public java.lang.String getNomeDadosLote(
        @WebParam(name = "chave", targetNamespace = "")
        java.lang.String chave
    );

    /**
     * codigoFila is a boxed Integer, so a caller can pass null. Nothing in this interface checks
     * it before marshalling, and the service decides what a missing or nil value means.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarImpressaoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarImpressaoFormatoXML")
    @ResponseWrapper(localName = "enviarImpressaoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarImpressaoFormatoXMLResponse")
    public void enviarImpressaoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Each RequestWrapper localName equals the method name, and the ResponseWrapper adds
     * "Response". For this call, the reply element the runtime unmarshals is
     * validarEnvioDocumentoFormatoXMLResponse.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "validarEnvioDocumentoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioDocumentoFormatoXML")
    @WebMethod
    @ResponseWrapper(localName = "validarEnvioDocumentoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioDocumentoFormatoXMLResponse")
    public java.lang.String validarEnvioDocumentoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    );

    /**
     * conteudo is a String, so it travels as escaped XML character data. Characters that XML 1.0
     * forbids cannot be represented this way, unlike the byte[] content of
     * receberDocumentoEntradaFormatoXML2.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarImpressaoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarImpressaoFormatoTexto")
    @ResponseWrapper(localName = "enviarImpressaoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarImpressaoFormatoTextoResponse")
    public void enviarImpressaoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Has the same single-parameter shape as getNomeDadosLote. Only the wrapper localName tells
     * the two operations apart on the wire, so an edit to that attribute changes which operation
     * is called.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getNomeDadosDocumento", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosDocumento")
    @WebMethod
    @ResponseWrapper(localName = "getNomeDadosDocumentoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosDocumentoResponse")
    public java.lang.String getNomeDadosDocumento(
        @WebParam(name = "chave", targetNamespace = "")
        java.lang.String chave
    );

    /**
     * Declares FilaNotFoundException_Exception, so callers must catch or rethrow it at compile
     * time. Faults carrying any other detail still arrive unchecked as SOAPFaultException.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarCancelamentoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarCancelamentoFormatoTexto")
    @ResponseWrapper(localName = "enviarCancelamentoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarCancelamentoFormatoTextoResponse")
    public void enviarCancelamentoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Under JAXB defaults, Integer maps to xs:int and String to xs:string. Changing either Java
     * type here changes the element type that is sent.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarCancelamentoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarCancelamentoFormatoXML")
    @ResponseWrapper(localName = "enviarCancelamentoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarCancelamentoFormatoXMLResponse")
    public void enviarCancelamentoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * The response wrapper carries no value, so success is signalled only by the call returning
     * without an exception.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarEventoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoFormatoTexto")
    @ResponseWrapper(localName = "enviarEventoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoFormatoTextoResponse")
    public void enviarEventoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * The returned String is the whole result. This interface gives it no structure, so callers
     * interpret its content themselves.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "validarEnvioCancelamentoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioCancelamentoFormatoTexto")
    @WebMethod
    @ResponseWrapper(localName = "validarEnvioCancelamentoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioCancelamentoFormatoTextoResponse")
    public java.lang.String validarEnvioCancelamentoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    );

    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getNomeDadosEnvioCancelamento", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosEnvioCancelamento")
    @WebMethod
    @ResponseWrapper(localName = "getNomeDadosEnvioCancelamentoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GetNomeDadosEnvioCancelamentoResponse")
    public java.lang.String getNomeDadosEnvioCancelamento(
        @WebParam(name = "chaveDocumento", targetNamespace = "")
        java.lang.String chaveDocumento,
        @WebParam(name = "codigoEmitente", targetNamespace = "")
        java.lang.Integer codigoEmitente
    );

    /**
     * arg1 to arg6 are only positional element names. Two String arguments swapped at a call site
     * still compile and are sent as given. Unlike the other void operations, this one declares no
     * checked fault, so every fault surfaces unchecked.
     */
    @WebMethod
    @RequestWrapper(localName = "gerarCancelamento", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GerarCancelamento")
    @ResponseWrapper(localName = "gerarCancelamentoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.GerarCancelamentoResponse")
    public void gerarCancelamento(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.lang.String arg3,
        @WebParam(name = "arg4", targetNamespace = "")
        java.lang.String arg4,
        @WebParam(name = "arg5", targetNamespace = "")
        java.lang.String arg5,
        @WebParam(name = "arg6", targetNamespace = "")
        java.lang.Integer arg6
    );

    /**
     * byte[] maps to xs:base64Binary, so the content is base64-encoded inline and grows by about a
     * third; for example, 3000 bytes become 4000 characters. This layer applies no character
     * decoding to the bytes.
     */
    @WebMethod
    @RequestWrapper(localName = "receberDocumentoEntradaFormatoXML2", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ReceberDocumentoEntradaFormatoXML2")
    @ResponseWrapper(localName = "receberDocumentoEntradaFormatoXML2Response", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ReceberDocumentoEntradaFormatoXML2Response")
    public void receberDocumentoEntradaFormatoXML2(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        byte[] conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Takes no input, so its request wrapper is an empty element. The result is a primitive
     * boolean read from the unqualified "return" element.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "isPublish", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.IsPublish")
    @WebMethod
    @ResponseWrapper(localName = "isPublishResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.IsPublishResponse")
    public boolean isPublish();

    @WebMethod
    @RequestWrapper(localName = "enviarInutilizacaoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarInutilizacaoFormatoTexto")
    @ResponseWrapper(localName = "enviarInutilizacaoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarInutilizacaoFormatoTextoResponse")
    public void enviarInutilizacaoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Proxy calls are synchronous: the calling thread waits for the response or the fault.
     * Timeouts, if any, are set through the proxy's request context.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarDocumentoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarDocumentoFormatoXML")
    @ResponseWrapper(localName = "enviarDocumentoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarDocumentoFormatoXMLResponse")
    public void enviarDocumentoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Transport failures, such as a refused connection, are not declared. They arrive as an
     * unchecked WebServiceException, not as FilaNotFoundException_Exception.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarDocumentoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarDocumentoFormatoTexto")
    @ResponseWrapper(localName = "enviarDocumentoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarDocumentoFormatoTextoResponse")
    public void enviarDocumentoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Takes the content as a String, whereas the XML2 variant takes bytes. A document held as
     * bytes must be decoded with its own charset before it is passed here.
     */
    @WebMethod
    @RequestWrapper(localName = "receberDocumentoEntradaFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ReceberDocumentoEntradaFormatoXML")
    @ResponseWrapper(localName = "receberDocumentoEntradaFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ReceberDocumentoEntradaFormatoXMLResponse")
    public void receberDocumentoEntradaFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Returns the text of the "return" element. If the response lacks that element, JAXB
     * unmarshals the result to null.
     */
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "validarEnvioDocumentoFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioDocumentoFormatoTexto")
    @WebMethod
    @ResponseWrapper(localName = "validarEnvioDocumentoFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.ValidarEnvioDocumentoFormatoTextoResponse")
    public java.lang.String validarEnvioDocumentoFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    );

    /**
     * Has the same signature as enviarEventoFormatoTexto; only the operation name separates them.
     * Nothing here checks the content against either operation.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarEventoEPECFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoEPECFormatoTexto")
    @ResponseWrapper(localName = "enviarEventoEPECFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoEPECFormatoTextoResponse")
    public void enviarEventoEPECFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Like the other void operations with a checked fault, it reports success only by returning
     * normally.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarEventoFormatoXML", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoFormatoXML")
    @ResponseWrapper(localName = "enviarEventoFormatoXMLResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarEventoFormatoXMLResponse")
    public void enviarEventoFormatoXML(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;

    /**
     * Invoked, like every method here, through the proxy from getIntegracaoWSPort. The proxy's
     * endpoint address comes from the WSDL unless BindingProvider.ENDPOINT_ADDRESS_PROPERTY
     * overrides it in the request context.
     */
    @WebMethod
    @RequestWrapper(localName = "enviarConscadFormatoTexto", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarConscadFormatoTexto")
    @ResponseWrapper(localName = "enviarConscadFormatoTextoResponse", targetNamespace = "http://integracao.ws.sped.g2ka.com/", className = "com.g2ka.sped.ws.integracao.EnviarConscadFormatoTextoResponse")
    public void enviarConscadFormatoTexto(
        @WebParam(name = "codigoFila", targetNamespace = "")
        java.lang.Integer codigoFila,
        @WebParam(name = "conteudo", targetNamespace = "")
        java.lang.String conteudo
    ) throws FilaNotFoundException_Exception;
}
