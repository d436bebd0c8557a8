package br.com.cyratec.action.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write the _return field directly, so logic placed in the getter
 * or setter is not applied during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dlrStatusResponse", propOrder = {
    "_return"
})
public class DlrStatusResponse {

    // The underscore is there because return is a Java keyword. The XML element is still named
    // return, which matches the WebResult name in SendMessage.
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
