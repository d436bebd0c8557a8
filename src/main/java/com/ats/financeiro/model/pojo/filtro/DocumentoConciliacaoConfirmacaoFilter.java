/*
 * Criteria for listing card reconciliation confirmations: a reconciliation result, a period, a
 * value range and a financial plan. It implements Serializable directly. The getters shape what
 * callers see. The period is created when absent, and both value bounds pass through
 * BigDecimalUtil.currency on every read.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class DocumentoConciliacaoConfirmacaoFilter implements Serializable {

    private static final long serialVersionUID = 8347089718987206365L;

    private ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao;

    private Periodo periodo;

    private BigDecimal valorInicial;

    private BigDecimal valorFinal;

    private PlanoFinanceira planoFinanceira;

    public ConciliacaoCartaoConfirmacao.ResultadoConciliacao getResultadoConciliacao() {
        return resultadoConciliacao;
    }

    public void setResultadoConciliacao(final ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado) {
        this.resultadoConciliacao = resultado;
    }

    public Periodo getPeriodo() {
        // The default is a no-arg Periodo, not one built by PeriodoUtil. It is stored, so later
        // reads return the same instance.
        if (periodo == null)
            periodo = new Periodo();
        return periodo;
    }

    public void setPeriodo(final Periodo periodo) {
        this.periodo = periodo;
    }

    public BigDecimal getValorInicial() {
        // The field keeps the raw value, and BigDecimalUtil.currency is applied on each read. The
        // stored field and the returned value can therefore differ, and the same holds for
        // valorFinal below.
        return BigDecimalUtil.currency(valorInicial);
    }

    public void setValorInicial(final BigDecimal valorInicial) {
        this.valorInicial = valorInicial;
    }

    public BigDecimal getValorFinal() {
        return BigDecimalUtil.currency(valorFinal);
    }

    public void setValorFinal(final BigDecimal valorFinal) {
        this.valorFinal = valorFinal;
    }

    public PlanoFinanceira getPlanoFinanceira() {
        return planoFinanceira;
    }

    public void setPlanoFinanceira(final PlanoFinanceira planoFinanceira) {
        this.planoFinanceira = planoFinanceira;
    }

}
