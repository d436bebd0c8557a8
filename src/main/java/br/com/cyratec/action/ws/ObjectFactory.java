package br.com.cyratec.action.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB reaches this registry through the XmlSeeAlso annotation on SendMessage. It uses it to learn
 * the element declarations and classes of this package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each local name must match the name in its XmlElementDecl and the localName in the matching
     * RequestWrapper or ResponseWrapper on SendMessage. If they diverge, the wrapper elements no
     * longer bind to their classes. All four share the one target namespace.
     */
    private final static QName _SendSimpleMessage_QNAME = new QName("http://ws.action.cyratec.com.br/", "sendSimpleMessage");
    private final static QName _SendSimpleMessageResponse_QNAME = new QName("http://ws.action.cyratec.com.br/", "sendSimpleMessageResponse");
    private final static QName _DlrStatusResponse_QNAME = new QName("http://ws.action.cyratec.com.br/", "dlrStatusResponse");
    private final static QName _DlrStatus_QNAME = new QName("http://ws.action.cyratec.com.br/", "dlrStatus");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.com.cyratec.action.ws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DlrStatusResponse }
     * 
     */
    public DlrStatusResponse createDlrStatusResponse() {
        // Plain factory methods only construct empty instances. All fields stay null until set.
        return new DlrStatusResponse();
    }

    /**
     * Create an instance of {@link SendSimpleMessage }
     * 
     */
    public SendSimpleMessage createSendSimpleMessage() {
        return new SendSimpleMessage();
    }

    /**
     * Create an instance of {@link SendSimpleMessageResponse }
     * 
     */
    public SendSimpleMessageResponse createSendSimpleMessageResponse() {
        return new SendSimpleMessageResponse();
    }

    /**
     * Create an instance of {@link DlrStatus }
     * 
     */
    public DlrStatus createDlrStatus() {
        return new DlrStatus();
    }

    /**
     * Create an instance of {@link SendMessageReturn }
     * 
     */
    public SendMessageReturn createSendMessageReturn() {
        return new SendMessageReturn();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendSimpleMessage }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.action.cyratec.com.br/", name = "sendSimpleMessage")
    public JAXBElement<SendSimpleMessage> createSendSimpleMessage(SendSimpleMessage value) {
        // The null scope declares a global element rather than one local to an enclosing type. The
        // QName argument fixes the element name used when the wrapper is marshalled.
        return new JAXBElement<SendSimpleMessage>(_SendSimpleMessage_QNAME, SendSimpleMessage.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendSimpleMessageResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.action.cyratec.com.br/", name = "sendSimpleMessageResponse")
    public JAXBElement<SendSimpleMessageResponse> createSendSimpleMessageResponse(SendSimpleMessageResponse value) {
        return new JAXBElement<SendSimpleMessageResponse>(_SendSimpleMessageResponse_QNAME, SendSimpleMessageResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DlrStatusResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.action.cyratec.com.br/", name = "dlrStatusResponse")
    public JAXBElement<DlrStatusResponse> createDlrStatusResponse(DlrStatusResponse value) {
        return new JAXBElement<DlrStatusResponse>(_DlrStatusResponse_QNAME, DlrStatusResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DlrStatus }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ws.action.cyratec.com.br/", name = "dlrStatus")
    public JAXBElement<DlrStatus> createDlrStatus(DlrStatus value) {
        return new JAXBElement<DlrStatus>(_DlrStatus_QNAME, DlrStatus.class, null, value);
    }

}
