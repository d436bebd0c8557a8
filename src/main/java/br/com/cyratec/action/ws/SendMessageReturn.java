package br.com.cyratec.action.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This result shape is shared by both operations. propOrder fixes the XML element order as code,
 * msg, smsId; renaming a field requires the matching change here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendMessageReturn", propOrder = {
    "code",
    "msg",
    "smsId"
})
public class SendMessageReturn {

    // code is a boxed Integer, so an absent element leaves it null instead of 0. Unboxing it
    // without a null check throws NullPointerException.
    protected Integer code;
    protected String msg;
    protected String smsId;

    /**
     * Obtém o valor da propriedade code.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Define o valor da propriedade code.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCode(Integer value) {
        this.code = value;
    }

    /**
     * Obtém o valor da propriedade msg.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Define o valor da propriedade msg.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsg(String value) {
        this.msg = value;
    }

    /**
     * Obtém o valor da propriedade smsId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmsId() {
        return smsId;
    }

    /**
     * Define o valor da propriedade smsId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmsId(String value) {
        this.smsId = value;
    }

}
