/*
 * JAXB binding for the XML-DSig KeyInfoType, which identifies the signer's key inside
 * SignatureType. It can carry certificate data, a raw key value or both, written in that order,
 * plus an optional Id attribute.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Informação da chave.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {"x509Data", "keyValue"})
public class KeyInfoType {

    // Because of propOrder, this is written before KeyValue.
    @XmlElement(name = "X509Data", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected X509DataType x509Data;
    @XmlElement(name = "KeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyValueType keyValue;
    // Id is an attribute, not an element; a null value omits the attribute.
    @XmlAttribute(name = "Id")
    protected String id;

    public X509DataType getX509Data() {
        return x509Data;
    }

    public void setX509Data(X509DataType value) {
        this.x509Data = value;
    }

    public KeyValueType getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(KeyValueType value) {
        this.keyValue = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
