/*
 * Holds search criteria for fiscal documents as a SearchFilterImpl subclass: note number, issue
 * period, person, origin document number and a set of branches. Each field is a plain getter and
 * setter pair with no default value, so any criterion that is never set stays null.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Objeto de filtro para pesquisa de notas fiscais.
 *
 */
public class DocumentoProprioEntradaFilter extends SearchFilterImpl {

    private static final long serialVersionUID = 5643456272213894478L;

    private String numeroNF;
    private Periodo periodoEmissao;
    private Pessoa pessoa;
    private String numDocOrig;
    /**
     * The setter stores the caller's array reference as is, so later changes to that array show
     * through getFiliais.
     */
    private Filial[] filiais;

    public String getNumeroNF() {
        return numeroNF;
    }

    public void setNumeroNF(String numeroNF) {
        this.numeroNF = numeroNF;
    }

    public Periodo getPeriodoEmissao() {
        return periodoEmissao;
    }

    public void setPeriodoEmissao(Periodo periodoEmissao) {
        this.periodoEmissao = periodoEmissao;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public void setNumDocOrig(String numDocOrig) {
        this.numDocOrig = numDocOrig;
    }

    public String getNumDocOrig() {
        return numDocOrig;
    }

    public Filial[] getFiliais() {
        return filiais;
    }

    public void setFiliais(Filial[] filiais) {
        this.filiais = filiais;
    }
}
