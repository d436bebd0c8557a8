/*
 * Binds one message returned by the web service as three text elements in the order Codigo,
 * Mensagem, Correcao. An element missing from the response leaves its field null, so callers
 * reading the correction text should allow for null.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Mensagem de retorno do web service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcMensagemRetorno", propOrder = {"codigo", "mensagem", "correcao"})
public class TcMensagemRetorno {

    // Kept as a String, so codes compare as text, not as numbers.
    @XmlElement(name = "Codigo")
    protected String codigo;
    @XmlElement(name = "Mensagem")
    protected String mensagem;
    @XmlElement(name = "Correcao")
    protected String correcao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String value) {
        this.codigo = value;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String value) {
        this.mensagem = value;
    }

    public String getCorrecao() {
        return correcao;
    }

    public void setCorrecao(String value) {
        this.correcao = value;
    }
}
