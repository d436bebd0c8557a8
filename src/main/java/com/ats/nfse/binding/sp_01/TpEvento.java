/*
 * Describes one Alerta or Erro entry as a code and a description. It optionally points at the RPS
 * key, the NFe key, or both, that the entry concerns. Every response type above collects these in
 * its lazily created Alerta and Erro lists.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpEvento", namespace = "http://www.prefeitura.sp.gov.br/nfe/tipos", propOrder = {
    "codigo",
    "descricao",
    "chaveRPS",
    "chaveNFe"
})
public class TpEvento {

    // Stored as a short, so only codes from -32768 to 32767 fit. An absent Codigo reads as 0.
    @XmlElement(name = "Codigo")
    protected short codigo;
    @XmlElement(name = "Descricao")
    protected String descricao;
    // Null unless the entry names an RPS; chaveNFe works the same way for an NFe. Either one, both
    // or neither may be set.
    @XmlElement(name = "ChaveRPS")
    protected TpChaveRPS chaveRPS;
    @XmlElement(name = "ChaveNFe")
    protected TpChaveNFe chaveNFe;

    public short getCodigo() {
        return codigo;
    }

    public void setCodigo(final short value) {
        this.codigo = value;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String value) {
        this.descricao = value;
    }

    public TpChaveRPS getChaveRPS() {
        return chaveRPS;
    }

    public void setChaveRPS(final TpChaveRPS value) {
        this.chaveRPS = value;
    }

    public TpChaveNFe getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(final TpChaveNFe value) {
        this.chaveNFe = value;
    }

}
