/*
 * Binds the RetornoEnvioRPS response for JAXB. Its layout matches the lot response, but its
 * Cabecalho has no lot information and it carries at most one ChaveNFeRPS instead of a list.
 * Events are still gathered in lazily created lists.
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
@XmlRootElement(name = "RetornoEnvioRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoEnvioRPS {

    // Null when the Cabecalho element is missing from the parsed input.
    @XmlElement(name = "Cabecalho", required = true)
    protected RetornoEnvioRPS.Cabecalho cabecalho;
    @XmlElement(name = "Alerta")
    protected List<TpEvento> alerta;
    @XmlElement(name = "Erro")
    protected List<TpEvento> erro;
    // A single optional pair rather than a list. It is null when the response has no ChaveNFeRPS
    // element, so callers must test it before reading the keys.
    @XmlElement(name = "ChaveNFeRPS")
    protected TpChaveNFeRPS chaveNFeRPS;

    public RetornoEnvioRPS.Cabecalho getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(RetornoEnvioRPS.Cabecalho value) {
        this.cabecalho = value;
    }

    // Creates the list on first call and returns the same instance after that, so changes to it
    // persist.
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

    public TpChaveNFeRPS getChaveNFeRPS() {
        return chaveNFeRPS;
    }

    public void setChaveNFeRPS(TpChaveNFeRPS value) {
        this.chaveNFeRPS = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sucesso"
    })
    public static class Cabecalho {

        // A missing Sucesso element reads as false.
        @XmlElement(name = "Sucesso")
        protected boolean sucesso;
        // An absent Versao attribute reads as 0.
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

}
