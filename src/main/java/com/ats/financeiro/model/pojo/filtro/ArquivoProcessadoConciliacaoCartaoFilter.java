/*
 * Search filter for processed card reconciliation files, holding a period that defaults on first
 * read and the card operator types to match.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class ArquivoProcessadoConciliacaoCartaoFilter extends SearchFilterImpl {

    private static final long serialVersionUID = -3606329400813112747L;

    private Periodo periodo;
    private TipoOperadoraCartao[] operadoras;

    public Periodo getPeriodo() {
	// The first read stores PeriodoUtil.mes() in the field. The period can therefore be null only
	// between a setPeriodo(null) call and the next read.
	if (this.periodo == null) {
	    this.periodo = PeriodoUtil.mes();
	}
	return this.periodo;
    }

    public void setPeriodo(Periodo periodo) {
	this.periodo = periodo;
    }

    public TipoOperadoraCartao[] getOperadoras() {
	return operadoras;
    }

    public void setOperadoras(TipoOperadoraCartao[] operadoras) {
	this.operadoras = operadoras;
    }
}
