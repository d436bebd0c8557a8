/*
 * Binds one RegimeEspecialTributacao element, typed as Object, for JAXB.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcRegimeEspecialTributacao", propOrder = {
    "regimeEspecialTributacao"
})
public class TcRegimeEspecialTributacao {

    // Object maps to an untyped element, so the value read back is whatever the unmarshaller built
    // for its content. Check its runtime type before casting; null leaves the element out.
    @XmlElement(name = "RegimeEspecialTributacao")
    protected Object regimeEspecialTributacao;

    public Object getRegimeEspecialTributacao() {
        return regimeEspecialTributacao;
    }

    public void setRegimeEspecialTributacao(Object value) {
        this.regimeEspecialTributacao = value;
    }

}
