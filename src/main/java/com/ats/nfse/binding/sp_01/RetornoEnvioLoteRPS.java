/*
 * Binds the RetornoEnvioLoteRPS response for JAXB. The root holds a Cabecalho with the success
 * flag, optional lot information and the Versao attribute. It is followed by lists of Alerta and
 * Erro events and of ChaveNFeRPS pairs. Each pair joins the NFe key to the RPS key, and these
 * lists are created lazily by their getters.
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
    "chaveNFeRPS"
})
@XmlRootElement(name = "RetornoEnvioLoteRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoEnvioLoteRPS {

    // Remains null when the parsed response has no Cabecalho element, since required only shapes
    // the schema.
    @XmlElement(name = "Cabecalho", required = true)
    protected RetornoEnvioLoteRPS.Cabecalho cabecalho;
    @XmlElement(name = "Alerta")
    protected List<TpEvento> alerta;
    @XmlElement(name = "Erro")
    protected List<TpEvento> erro;
    // Holds one entry per ChaveNFeRPS element, in document order; when none is present,
    // getChaveNFeRPS returns an empty list.
    @XmlElement(name = "ChaveNFeRPS")
    protected List<TpChaveNFeRPS> chaveNFeRPS;

    public RetornoEnvioLoteRPS.Cabecalho getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(RetornoEnvioLoteRPS.Cabecalho value) {
        this.cabecalho = value;
    }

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

    // Like the event getters, returns the live list, so appending to it is the only way to set
    // these keys.
    public List<TpChaveNFeRPS> getChaveNFeRPS() {
        if (chaveNFeRPS == null) {
            chaveNFeRPS = new ArrayList<TpChaveNFeRPS>();
        }
        return this.chaveNFeRPS;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sucesso",
        "informacoesLote"
    })
    public static class Cabecalho {

        @XmlElement(name = "Sucesso")
        protected boolean sucesso;
        // Null when InformacoesLote is absent; being an object, it is left out on marshalling
        // instead of written empty.
        @XmlElement(name = "InformacoesLote")
        protected TpInformacoesLote informacoesLote;
        // Primitive, so an absent attribute yields 0 and marshalling always writes a value.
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
