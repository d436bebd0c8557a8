/*
 * JAXB binding for the XML-DSig SignedInfoType, the block whose canonical form the signature value
 * covers. It names the canonicalization method and the signature method through two nested classes
 * that each carry only an Algorithm attribute, then holds one Reference and an optional Id
 * attribute. The Reference type comes from the sp_01 binding package, so both packages share that
 * element's shape.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SignedInfo da assinatura.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedInfoType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {"canonicalizationMethod", "signatureMethod", "reference"})
public class SignedInfoType {

    @XmlElement(name = "CanonicalizationMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignedInfoType.CanonicalizationMethod canonicalizationMethod;
    @XmlElement(name = "SignatureMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignedInfoType.SignatureMethod signatureMethod;
    // A single Reference field, not a list, so this object describes one signed target.
    @XmlElement(name = "Reference", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected com.ats.nfse.binding.sp_01.ReferenceType reference;
    @XmlAttribute(name = "Id")
    protected String id;

    public SignedInfoType.CanonicalizationMethod getCanonicalizationMethod() {
        return canonicalizationMethod;
    }

    public void setCanonicalizationMethod(SignedInfoType.CanonicalizationMethod value) {
        this.canonicalizationMethod = value;
    }

    public SignedInfoType.SignatureMethod getSignatureMethod() {
        return signatureMethod;
    }

    public void setSignatureMethod(SignedInfoType.SignatureMethod value) {
        this.signatureMethod = value;
    }

    public com.ats.nfse.binding.sp_01.ReferenceType getReference() {
        return reference;
    }

    public void setReference(com.ats.nfse.binding.sp_01.ReferenceType value) {
        this.reference = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    /**
     * Método de canonicalização.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class CanonicalizationMethod {

        // Algorithm is an attribute holding the method URI; the element has no child content,
        // hence the empty propOrder.
        @XmlAttribute(name = "Algorithm")
        protected String algorithm;

        public String getAlgorithm() {
            return algorithm;
        }

        public void setAlgorithm(String value) {
            this.algorithm = value;
        }
    }

    /**
     * Método de assinatura.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class SignatureMethod {

        // Same shape as CanonicalizationMethod: only an Algorithm URI attribute, which is left out
        // when null.
        @XmlAttribute(name = "Algorithm")
        protected String algorithm;

        public String getAlgorithm() {
            return algorithm;
        }

        public void setAlgorithm(String value) {
            this.algorithm = value;
        }
    }
}
