/*
 * Binds a batch made of a NumeroLote, the sender's CpfCnpj and optional InscricaoMunicipal, a
 * QuantidadeRps count, and a ListaRps wrapper whose Rps children are TcDeclaracaoPrestacaoServico
 * entries, plus the Id and versao attributes. JAXB fills and reads the fields directly, and the
 * accessors only pass values through. To build a batch, a caller sets a ListaRps and then adds
 * declarations to getListaRps().getRps(). Nothing ties the count to the list, so it is set
 * separately.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcLoteRps", propOrder = {"numeroLote", "cpfCnpj", "inscricaoMunicipal", "quantidadeRps", "listaRps"})
public class TcLoteRps {

    @XmlElement(name = "NumeroLote", required = true)
    protected BigInteger numeroLote;
    @XmlElement(name = "CpfCnpj", required = true)
    protected TcCpfCnpj cpfCnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;
    // This is a primitive int, so it starts at 0 and is always written. With three declarations in
    // the list, a caller must still call setQuantidadeRps(3) itself.
    @XmlElement(name = "QuantidadeRps")
    protected int quantidadeRps;
    // This stays null until setListaRps is called, and getListaRps does not create it. On a fresh
    // batch, getListaRps().getRps() therefore throws NullPointerException.
    @XmlElement(name = "ListaRps", required = true)
    protected ListaRps listaRps;
    // Being an attribute, Id is outside propOrder, and a null value is simply not written.
    @XmlAttribute(name = "Id")
    protected String id;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String versao;

    public BigInteger getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(BigInteger value) {
        this.numeroLote = value;
    }

    public TcCpfCnpj getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(TcCpfCnpj value) {
        this.cpfCnpj = value;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String value) {
        this.inscricaoMunicipal = value;
    }

    public int getQuantidadeRps() {
        return quantidadeRps;
    }

    public void setQuantidadeRps(int value) {
        this.quantidadeRps = value;
    }

    public ListaRps getListaRps() {
        return listaRps;
    }

    public void setListaRps(ListaRps value) {
        this.listaRps = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"rps"})
    public static class ListaRps {

        @XmlElement(name = "Rps", required = true)
        protected List<TcDeclaracaoPrestacaoServico> rps;

        // Creates the list on the first call and returns the same live list afterwards; there is
        // no setter. Callers add entries to this list, and an empty list writes no Rps element.
        public List<TcDeclaracaoPrestacaoServico> getRps() {
            if (rps == null) {
                rps = new ArrayList<TcDeclaracaoPrestacaoServico>();
            }
            return this.rps;
        }
    }

}
