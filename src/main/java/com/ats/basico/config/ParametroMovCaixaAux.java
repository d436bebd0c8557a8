/*
 * Serializable holder for two ContaCaixa references and one SubCaixa reference. The getters and
 * setters are plain and do no checks. Every field starts as null and stays null until its setter
 * is called.
 */
package com.ats.basico.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;

import java.io.Serializable;

public class ParametroMovCaixaAux implements Serializable {

    /**
     * The fixed serialVersionUID lets serialized instances stay readable after recompiles, as long
     * as the field layout stays compatible.
     */
    private static final long serialVersionUID = -2979579064460534275L;

    private ContaCaixa contaCaixaDevolucao;

    private ContaCaixa contaCaixaCredito;

    private SubCaixa subCaixaDevCred;

    public ContaCaixa getContaCaixaDevolucao() {
        return contaCaixaDevolucao;
    }

    public void setContaCaixaDevolucao(ContaCaixa contaCaixaDevolucao) {
        this.contaCaixaDevolucao = contaCaixaDevolucao;
    }

    public ContaCaixa getContaCaixaCredito() {
        return contaCaixaCredito;
    }

    public void setContaCaixaCredito(ContaCaixa contaCaixaCredito) {
        this.contaCaixaCredito = contaCaixaCredito;
    }

    public SubCaixa getSubCaixaDevCred() {
        return subCaixaDevCred;
    }

    public void setSubCaixaDevCred(SubCaixa subCaixaDevCred) {
        this.subCaixaDevCred = subCaixaDevCred;
    }

}
