/*
 * Wraps DadosChequesJavaImportacaoECF records in one object; the stored array is returned as-is
 * and is null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosChequesJavaImportacaoECF {

    private DadosChequesJavaImportacaoECF[] cheques;

    public void setCheques(DadosChequesJavaImportacaoECF[] cheques) {
        this.cheques = cheques;
    }

    public DadosChequesJavaImportacaoECF[] getCheques() {
        return cheques;
    }
}
