/*
 * JAXB binding for the XML-DSig KeyValueType, which wraps one RSA public key.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Chave pública.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyValueType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {"rSAKeyValue"})
public class KeyValueType {

    // Typed as the nested RSAKeyValueType.RSAKeyValue class, so the modulus and exponent come from
    // that inner class, not from RSAKeyValueType.
    @XmlElement(name = "RSAKeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected RSAKeyValueType.RSAKeyValue rSAKeyValue;

    public RSAKeyValueType.RSAKeyValue getRSAKeyValue() {
        return rSAKeyValue;
    }

    public void setRSAKeyValue(RSAKeyValueType.RSAKeyValue value) {
        this.rSAKeyValue = value;
    }
}
