/*
 * Declares the JAX-WS port of a SOAP service with two operations. dlrStatus takes user, password
 * and smsId, and sendSimpleMessage takes user, password, phone, message and externalKey. Both
 * return a SendMessageReturn carrying code, msg and smsId. For each method, @RequestWrapper and
 * @ResponseWrapper name the DlrStatus, SendSimpleMessage and matching response classes whose
 * fields JAXB fills, and @Action fixes the request and response action URIs. The smsId field of
 * SendMessageReturn has the same name as the smsId argument of dlrStatus.
 */
package br.com.cyratec.action.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This targetNamespace string is repeated in every wrapper annotation below and in the
 * ObjectFactory QNames. Editing only one copy puts the wrapper elements in a namespace that no
 * longer matches the operations.
 */
@WebService(targetNamespace = "http://ws.action.cyratec.com.br/", name = "SendMessage")
@XmlSeeAlso({
    // Listing ObjectFactory brings its classes into the JAXB context built for this port, among
    // them SendMessageReturn and the four wrapper types.
    ObjectFactory.class
})
public interface SendMessage {


    /**
     * 
     * @param smsId
     * @param user
     * @param password
     * @return
     *     returns br.com.cyratec.action.ws.SendMessageReturn
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "dlrStatus", targetNamespace = "http://ws.action.cyratec.com.br/", className = "br.com.cyratec.action.ws.DlrStatus")
    @Action(input = "http://ws.action.cyratec.com.br/SendMessage/dlrStatusRequest", output = "http://ws.action.cyratec.com.br/SendMessage/dlrStatusResponse")
    @ResponseWrapper(localName = "dlrStatusResponse", targetNamespace = "http://ws.action.cyratec.com.br/", className = "br.com.cyratec.action.ws.DlrStatusResponse")
    public SendMessageReturn dlrStatus(
        @WebParam(name = "user", targetNamespace = "")
        String user,
        @WebParam(name = "password", targetNamespace = "")
        String password,
        @WebParam(name = "smsId", targetNamespace = "")
        String smsId);

    /**
     * 
     * @param phone
     * @param externalKey
     * @param message
     * @param user
     * @param password
     * @return
     *     returns br.com.cyratec.action.ws.SendMessageReturn
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "sendSimpleMessage", targetNamespace = "http://ws.action.cyratec.com.br/", className = "br.com.cyratec.action.ws.SendSimpleMessage")
    @Action(input = "http://ws.action.cyratec.com.br/SendMessage/sendSimpleMessageRequest", output = "http://ws.action.cyratec.com.br/SendMessage/sendSimpleMessageResponse")
    @ResponseWrapper(localName = "sendSimpleMessageResponse", targetNamespace = "http://ws.action.cyratec.com.br/", className = "br.com.cyratec.action.ws.SendSimpleMessageResponse")
    public SendMessageReturn sendSimpleMessage(
        @WebParam(name = "user", targetNamespace = "")
        String user,
        @WebParam(name = "password", targetNamespace = "")
        String password,
        @WebParam(name = "phone", targetNamespace = "")
        String phone,
        @WebParam(name = "message", targetNamespace = "")
        String message,
        @WebParam(name = "externalKey", targetNamespace = "")
        String externalKey);

}
