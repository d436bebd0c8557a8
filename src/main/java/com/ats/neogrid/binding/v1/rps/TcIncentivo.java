/*
 * Holds two optional small-integer flags that JAXB binds, field by field, to the
 * IncentivadorCultural and IncentivoFiscal child elements of a tcIncentivo element, written in
 * that order.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIncentivo", propOrder = {
    "incentivadorCultural",
    "incentivoFiscal"
})
public class TcIncentivo {

    // Boxed Byte, so null leaves the element out when marshalling; a primitive byte would always
    // write 0.
    @XmlElement(name = "IncentivadorCultural")
    protected Byte incentivadorCultural;
    @XmlElement(name = "IncentivoFiscal")
    protected Byte incentivoFiscal;

    public Byte getIncentivadorCultural() {
        return incentivadorCultural;
    }

    public void setIncentivadorCultural(Byte value) {
        this.incentivadorCultural = value;
    }

    public Byte getIncentivoFiscal() {
        return incentivoFiscal;
    }

    public void setIncentivoFiscal(Byte value) {
        this.incentivoFiscal = value;
    }

}
