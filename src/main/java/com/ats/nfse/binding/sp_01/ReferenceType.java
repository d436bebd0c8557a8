/*
 * Maps an XML Signature Reference element. Its children are a Transforms list, a DigestMethod
 * naming the algorithm and the DigestValue bytes; Id, URI and Type are attributes. The Transforms
 * list reuses the TransformsType class from the abrasf2_02 binding. Child elements are written in
 * the order transforms, digest method, digest value, as fixed by propOrder. Any new mapped field
 * must be added there too, or JAXB rejects the class when it builds the context. Null fields are
 * left out of the output.
 */
package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.TransformsType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Referência assinada.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenceType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {"transforms", "digestMethod", "digestValue"})
public class ReferenceType {

    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected ReferenceType.DigestMethod digestMethod;
    // Holds the raw digest bytes; JAXB does the base64 encoding and decoding in the XML.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected byte[] digestValue;
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(name = "URI")
    protected String uri;
    @XmlAttribute(name = "Type")
    protected String type;

    public TransformsType getTransforms() {
        return transforms;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public ReferenceType.DigestMethod getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(ReferenceType.DigestMethod value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // Named getURI to match the URI attribute. Returns null when the attribute is absent.
    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    /**
     * Método de resumo.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class DigestMethod {

        // The enclosing nested type has an empty type name, so it is anonymous and used only
        // inside Reference. This attribute is its only content.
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
