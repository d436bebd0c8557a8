/*
 * Search filter for receivable-document reconciliation adjustments, holding branches, issue and
 * due periods, and a card administrator. It is storage only. Neither period gets a default, so
 * both can be null and any consumer has to handle that.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class AjusteDocReceberConciliacaoFilter extends SearchFilterImpl {

    private static final long serialVersionUID = 6706280640726471809L;

    /**
     * The getter hands back the same array that was set, so changes made through it change the
     * filter.
     */
    private Filial[] filiais;

    private Periodo periodoEmissao;

    private Periodo periodoVencimento;

    private AdmCartaoFinanceira administradora;

    public Filial[] getFiliais() {
	return filiais;
    }

    public void setFiliais(Filial[] filiais) {
	this.filiais = filiais;
    }

    public Periodo getPeriodoEmissao() {
	return periodoEmissao;
    }

    public void setPeriodoEmissao(Periodo periodoEmissao) {
	this.periodoEmissao = periodoEmissao;
    }

    public Periodo getPeriodoVencimento() {
	return periodoVencimento;
    }

    public void setPeriodoVencimento(Periodo periodoVencimento) {
	this.periodoVencimento = periodoVencimento;
    }

    public AdmCartaoFinanceira getAdministradora() {
	return administradora;
    }

    public void setAdministradora(AdmCartaoFinanceira administradora) {
	this.administradora = administradora;
    }
}
