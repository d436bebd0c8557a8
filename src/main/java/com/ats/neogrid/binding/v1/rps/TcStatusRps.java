/*
 * Binds a Status byte and a MotCancelamento text element, in that order, for JAXB; the two are set
 * independently.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcStatusRps", propOrder = {
    "status",
    "motCancelamento"
})
public class TcStatusRps {

    // Boxed Byte: null omits Status, and any value lies in -128..127.
    @XmlElement(name = "Status")
    protected Byte status;
    // Nothing ties this text to a particular Status value; it is written whenever it is non-null.
    @XmlElement(name = "MotCancelamento")
    protected String motCancelamento;

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte value) {
        this.status = value;
    }

    public String getMotCancelamento() {
        return motCancelamento;
    }

    public void setMotCancelamento(String value) {
        this.motCancelamento = value;
    }

}
