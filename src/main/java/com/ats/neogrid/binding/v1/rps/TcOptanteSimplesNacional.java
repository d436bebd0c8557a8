/*
 * Binds one OptanteSimplesNacional byte element for JAXB.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcOptanteSimplesNacional", propOrder = {
    "optanteSimplesNacional"
})
public class TcOptanteSimplesNacional {

    // Primitive byte, so it cannot be null: a new instance writes OptanteSimplesNacional as 0
    // until set, and an absent element reads back as 0.
    @XmlElement(name = "OptanteSimplesNacional")
    protected byte optanteSimplesNacional;

    public byte getOptanteSimplesNacional() {
        return optanteSimplesNacional;
    }

    public void setOptanteSimplesNacional(byte value) {
        this.optanteSimplesNacional = value;
    }

}
