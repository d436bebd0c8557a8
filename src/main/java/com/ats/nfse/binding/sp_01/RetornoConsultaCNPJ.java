/*
 * Maps the RetornoConsultaCNPJ XML response onto Java objects through JAXB, which binds the fields
 * directly and writes elements in propOrder order. An unmarshaller fills one Cabecalho plus any
 * number of Alerta and Erro events and Detalhe entries. Each Detalhe pairs an InscricaoMunicipal
 * number with an EmiteNFe flag. No call order is needed, because the list getters create their
 * lists on first use.
 */
package com.ats.nfse.binding.sp_01;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cabecalho",
    "alerta",
    "erro",
    "detalhe"
})
@XmlRootElement(name = "RetornoConsultaCNPJ", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoConsultaCNPJ {

    // If the Cabecalho element is absent from parsed input, this field stays null, so check it
    // before calling isSucesso.
    @XmlElement(name = "Cabecalho", required = true)
    protected RetornoConsultaCNPJ.Cabecalho cabecalho;
    @XmlElement(name = "Alerta")
    protected List<TpEvento> alerta;
    @XmlElement(name = "Erro")
    protected List<TpEvento> erro;
    @XmlElement(name = "Detalhe")
    protected List<RetornoConsultaCNPJ.Detalhe> detalhe;

    public RetornoConsultaCNPJ.Cabecalho getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(RetornoConsultaCNPJ.Cabecalho value) {
        this.cabecalho = value;
    }

    // Returns the live backing list, or a new empty one when no Alerta was parsed. There is no
    // setter, so callers add entries to this list, and they appear when the object is marshalled.
    public List<TpEvento> getAlerta() {
        if (alerta == null) {
            alerta = new ArrayList<TpEvento>();
        }
        return this.alerta;
    }

    public List<TpEvento> getErro() {
        if (erro == null) {
            erro = new ArrayList<TpEvento>();
        }
        return this.erro;
    }

    public List<RetornoConsultaCNPJ.Detalhe> getDetalhe() {
        if (detalhe == null) {
            detalhe = new ArrayList<RetornoConsultaCNPJ.Detalhe>();
        }
        return this.detalhe;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sucesso"
    })
    public static class Cabecalho {

        @XmlElement(name = "Sucesso")
        protected boolean sucesso;
        // Being a primitive, a missing Versao attribute reads as 0 rather than null.
        @XmlAttribute(name = "Versao", required = true)
        protected long versao;

        public boolean isSucesso() {
            return sucesso;
        }

        public void setSucesso(boolean value) {
            this.sucesso = value;
        }

        public long getVersao() {
            return versao;
        }

        public void setVersao(long value) {
            this.versao = value;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "inscricaoMunicipal",
        "emiteNFe"
    })
    public static class Detalhe {

        // Stored as a long, so leading zeros in the XML text are lost; for example "00123" becomes
        // 123. An absent element reads as 0.
        @XmlElement(name = "InscricaoMunicipal")
        protected long inscricaoMunicipal;
        // An absent EmiteNFe element reads as false, the same as an explicit false.
        @XmlElement(name = "EmiteNFe")
        protected boolean emiteNFe;

        public long getInscricaoMunicipal() {
            return inscricaoMunicipal;
        }

        public void setInscricaoMunicipal(long value) {
            this.inscricaoMunicipal = value;
        }

        public boolean isEmiteNFe() {
            return emiteNFe;
        }

        public void setEmiteNFe(boolean value) {
            this.emiteNFe = value;
        }

    }

}
