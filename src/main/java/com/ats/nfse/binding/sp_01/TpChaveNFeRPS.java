/*
 * Joins an NFe key with the RPS key it came from, as one named JAXB type. Both parts are objects
 * bound by field.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpChaveNFeRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe/tipos", propOrder = {
    "chaveNFe",
    "chaveRPS"
})
public class TpChaveNFeRPS {

    // Marked required, yet after unmarshalling it is null if ChaveNFe is missing; the same holds
    // for chaveRPS.
    @XmlElement(name = "ChaveNFe", required = true)
    protected TpChaveNFe chaveNFe;
    @XmlElement(name = "ChaveRPS", required = true)
    protected TpChaveRPS chaveRPS;

    public TpChaveNFe getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(final TpChaveNFe value) {
        this.chaveNFe = value;
    }

    public TpChaveRPS getChaveRPS() {
        return chaveRPS;
    }

    public void setChaveRPS(final TpChaveRPS value) {
        this.chaveRPS = value;
    }

}
