/*
 * Declares an operation recorder exposing the last id as a Long, which may be null.
 */
package com.ats.framework.view.bean;

public interface UltimaOperacaoBean {

    Long getUltimoId();

    void registraOperacao();

}
