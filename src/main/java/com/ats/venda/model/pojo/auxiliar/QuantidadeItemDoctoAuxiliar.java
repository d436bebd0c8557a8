/*
 * Serializable triple of an item code, a grade-relationship id and a Double quantity. It keeps
 * Object's equals and hashCode, so two instances with the same values stay distinct in sets and as
 * map keys.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

public class QuantidadeItemDoctoAuxiliar implements Serializable {

    private static final long serialVersionUID = 332814327841373171L;

    private String codigoItem;

    private Long idRelacionamentoGrade;

    /**
     * Null until set; there is no sign or range check.
     */
    private Double quantidade;

    public String getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(String codigoItem) {
        this.codigoItem = codigoItem;
    }

    public Long getIdRelacionamentoGrade() {
        return idRelacionamentoGrade;
    }

    public void setIdRelacionamentoGrade(Long idRelacionamentoGrade) {
        this.idRelacionamentoGrade = idRelacionamentoGrade;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

}
