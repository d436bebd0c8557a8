/*
 * Holds an optional NaturezaOperacao integer as a separate complex type. Because the field is an
 * Integer wrapper, leaving it null makes JAXB leave the element out.
 */
package com.ats.nfse.binding.abrasf2_02.custom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcAdicionalInfRps", propOrder = {"naturezaOperacao"})
public class AdicionalInfRps {

    @XmlElement(name = "NaturezaOperacao")
    protected Integer naturezaOperacao;

    public Integer getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(Integer naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

}
