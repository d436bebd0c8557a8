/*
 * JAXB binding for the XML-DSig RSAKeyValueType; the outer class has no fields of its own, and the
 * key parts live in the nested RSAKeyValue class that KeyValueType uses.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Chave pública RSA.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RSAKeyValueType", namespace = "http://www.w3.org/2000/09/xmldsig#", propOrder = {})
public class RSAKeyValueType {


    /**
     * Módulo e expoente.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"modulus", "exponent"})
    public static class RSAKeyValue {

        // JAXB maps byte[] to xs:base64Binary, so the raw modulus bytes are base64-encoded on
        // output and decoded on input.
        @XmlElement(name = "Modulus", namespace = "http://www.w3.org/2000/09/xmldsig#")
        protected byte[] modulus;
        // The exponent is encoded the same way; for example, the three bytes 01 00 01 become AQAB
        // in the XML.
        @XmlElement(name = "Exponent", namespace = "http://www.w3.org/2000/09/xmldsig#")
        protected byte[] exponent;

        public byte[] getModulus() {
            return modulus;
        }

        public void setModulus(byte[] value) {
            this.modulus = value;
        }

        public byte[] getExponent() {
            return exponent;
        }

        public void setExponent(byte[] value) {
            this.exponent = value;
        }
    }
}
