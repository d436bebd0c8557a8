/*
 * Formatting of a piece of text as an embeddable value whose properties are stored in the owning
 * entity's columns: a font name, a separate PDF font name, a size and three style flags.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Atributos de um texto, relativos à sua formatação.
 *
 */
@Embeddable
public class AtributoTexto implements Serializable {

    private String nomeFonte;
    private String nomeFontePdf;
    /**
     * Nullable Integer; no unit or range is enforced here.
     */
    private Integer tamanho;
    /**
     * The style flags are Boolean wrappers, so each can be null as well as true or false.
     */
    private Boolean negrito;
    private Boolean italico;
    private Boolean sublinhado;

    public String getNomeFonte() {
        return nomeFonte;
    }

    public void setNomeFonte(String nomeFonte) {
        this.nomeFonte = nomeFonte;
    }

    public String getNomeFontePdf() {
        return nomeFontePdf;
    }

    public void setNomeFontePdf(String nomeFontePdf) {
        this.nomeFontePdf = nomeFontePdf;
    }

    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }

    public Boolean getItalico() {
        return italico;
    }

    public void setItalico(Boolean italico) {
        this.italico = italico;
    }

    public Boolean getNegrito() {
        return negrito;
    }

    public void setNegrito(Boolean negrito) {
        this.negrito = negrito;
    }

    public Boolean getSublinhado() {
        return sublinhado;
    }

    public void setSublinhado(Boolean sublinhado) {
        this.sublinhado = sublinhado;
    }

}
