/*
 * Binds a single required NaturezaOperacao text element for JAXB, stored and returned as set.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcNaturezaOperacao", propOrder = {
    "naturezaOperacao"
})
public class TcNaturezaOperacao {

    // required = true shapes the schema JAXB derives, but nothing here rejects null; a null value
    // simply omits the element.
    @XmlElement(name = "NaturezaOperacao", required = true)
    protected String naturezaOperacao;

    public String getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(String value) {
        this.naturezaOperacao = value;
    }

}
