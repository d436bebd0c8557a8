/*
 * Binds the RetornoInformacoesLote response for JAXB. It carries only a Cabecalho and lists of
 * Alerta and Erro events. The lot details sit inside the Cabecalho as an optional
 * TpInformacoesLote, and the event lists are created on demand by their getters.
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
    "erro"
})
@XmlRootElement(name = "RetornoInformacoesLote", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoInformacoesLote {

    // Null after unmarshalling if the Cabecalho element is absent, so check it before reading the
    // flag or the lot details.
    @XmlElement(name = "Cabecalho", required = true)
    protected RetornoInformacoesLote.Cabecalho cabecalho;
    @XmlElement(name = "Alerta")
    protected List<TpEvento> alerta;
    @XmlElement(name = "Erro")
    protected List<TpEvento> erro;

    public RetornoInformacoesLote.Cabecalho getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(RetornoInformacoesLote.Cabecalho value) {
        this.cabecalho = value;
    }

    // Returns an empty list rather than null when no Alerta was parsed. The list is live, so added
    // events are marshalled.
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sucesso",
        "informacoesLote"
    })
    public static class Cabecalho {

        // Primitive field, so an absent Sucesso cannot be told apart from false.
        @XmlElement(name = "Sucesso")
        protected boolean sucesso;
        // Null when the response omits InformacoesLote.
        @XmlElement(name = "InformacoesLote")
        protected TpInformacoesLote informacoesLote;
        // Defaults to 0 when the attribute is missing.
        @XmlAttribute(name = "Versao", required = true)
        protected long versao;

        public boolean isSucesso() {
            return sucesso;
        }

        public void setSucesso(boolean value) {
            this.sucesso = value;
        }

        public TpInformacoesLote getInformacoesLote() {
            return informacoesLote;
        }

        public void setInformacoesLote(TpInformacoesLote value) {
            this.informacoesLote = value;
        }

        public long getVersao() {
            return versao;
        }

        public void setVersao(long value) {
            this.versao = value;
        }

    }

}
