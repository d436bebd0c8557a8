package br.com.cyratec.action.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the response wrapper for sendSimpleMessage. Its single return element holds the
 * SendMessageReturn that the proxy hands back to the caller.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendSimpleMessageResponse", propOrder = {
    "_return"
})
public class SendSimpleMessageResponse {

    // The underscore exists only because return is a Java keyword. The XML element is still named
    // return.
    @XmlElement(name = "return")
    protected SendMessageReturn _return;

    /**
     * Obtém o valor da propriedade return.
     * 
     * @return
     *     possible object is
     *     {@link SendMessageReturn }
     *     
     */
    public SendMessageReturn getReturn() {
        return _return;
    }

    /**
     * Define o valor da propriedade return.
     * 
     * @param value
     *     allowed object is
     *     {@link SendMessageReturn }
     *     
     */
    public void setReturn(SendMessageReturn value) {
        this._return = value;
    }

}
