/*
 * JAXB binding for the XML-DSig SignatureValue element: its text content is the signature bytes,
 * and it may carry an Id attribute.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Valor da assinatura.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValueType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {"value"})
public class SignatureValueType {

    // @XmlValue makes these bytes the element's base64-encoded text, so the element has no child
    // elements.
    @XmlValue
    protected byte[] value;
    @XmlAttribute(name = "Id")
    protected String id;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
