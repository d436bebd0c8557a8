/*
 * Holds the label, expression and text used to show one filter on a report layout, plus a flag
 * marking it as principal.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;

/**
 * Classe utilizada para exibição no layout do relatório, descrevendo a formatação do filtro informado.
 *
 */
public class ExibicaoFiltro implements Serializable {

    private static final long serialVersionUID = 2000698702956673903L;

    /**
     * The fields are public, so they can be set directly as well as through the setters.
     */
    public String rotulo;
    public String expressao;
    public String texto;
    /**
     * A primitive, so it is false until set.
     */
    public boolean principal;

    public String getRotulo() {
        return rotulo;
    }

    public void setRotulo(String rotulo) {
        this.rotulo = rotulo;
    }

    public String getExpressao() {
        return expressao;
    }

    public void setExpressao(String expressao) {
        this.expressao = expressao;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

}
