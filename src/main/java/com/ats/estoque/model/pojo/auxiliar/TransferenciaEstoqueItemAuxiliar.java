/*
 * Subclass of TransferenciaEstoqueItem that adds one descricaoGrade string, so a transfer line can
 * carry that text beside its inherited fields.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;

public class TransferenciaEstoqueItemAuxiliar extends TransferenciaEstoqueItem {
    /**
     * Java serialization matches stored streams to the class by this value, so changing it makes
     * previously written instances fail to load.
     */
    private static final long serialVersionUID = 1293138524500380275L;
    private String descricaoGrade;

    public String getDescricaoGrade() {
        return descricaoGrade;
    }

    public void setDescricaoGrade(String descricaoGrade) {
        this.descricaoGrade = descricaoGrade;
    }
}
