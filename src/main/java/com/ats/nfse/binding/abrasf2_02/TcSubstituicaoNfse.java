/*
 * Binds a note substitution as its content element followed by any number of XML signatures, held
 * in a list.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Substituição de NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcSubstituicaoNfse", propOrder = {"substituicaoNfse", "signature"})
public class TcSubstituicaoNfse {

    @XmlElement(name = "SubstituicaoNfse")
    protected TcInfSubstituicaoNfse substituicaoNfse;
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected List<SignatureType> signature;

    public TcInfSubstituicaoNfse getSubstituicaoNfse() {
        return substituicaoNfse;
    }

    public void setSubstituicaoNfse(TcInfSubstituicaoNfse value) {
        this.substituicaoNfse = value;
    }

    // There is no setter. The list is created on the first call and returned live, so callers add
    // signatures to the returned list, and repeated calls return the same list. JAXB fills the
    // field directly when unmarshalling.
    public List<SignatureType> getSignature() {
        if (signature == null) {
            signature = new ArrayList<SignatureType>();
        }
        return this.signature;
    }
}
