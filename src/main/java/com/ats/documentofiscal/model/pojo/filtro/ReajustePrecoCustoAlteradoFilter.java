/*
 * Holds query criteria on top of SearchFilterImpl: a Pessoa, a Filial, a Periodo and three enum
 * settings. getFornecedor and getFilial return whatever was set, null included, while the period
 * and enum getters replace a null with a default and store it back in the field, so reading a
 * getter changes the filter's state. Setters accept null, but a nulled defaulted field only stays
 * null until its next get.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajusteCustoAlterado;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class ReajustePrecoCustoAlteradoFilter extends SearchFilterImpl {

    private static final long serialVersionUID = -2182329894180057913L;

    private Pessoa fornecedor;
    private Periodo periodo;
    private TipoPeriodoReajuste tipoPeriodo;
    private Filial filial;
    private TipoReajusteCustoAlterado tipoReajusteCustoAlterado;
    private TipoFiltragemPodutoReajusteCustoAlterado tipoFiltragemProduto;

    public Pessoa getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Pessoa fornecedor) {
        this.fornecedor = fornecedor;
    }

    public Periodo getPeriodo() {
        // The null test has to come first, or the date checks below would throw a
        // NullPointerException on a missing period.
        if (this.periodo == null) {
            this.periodo = PeriodoUtil.mes();
        }

        // A half-filled period is replaced whole rather than completed: a start date with no end
        // date gives back a fresh PeriodoUtil.mes() result, and the caller's dates are discarded.
        if (this.periodo.getDataInicio() == null || this.periodo.getDataFinal() == null) {
            this.periodo = PeriodoUtil.mes();
        }
        return periodo;
    }

    public void setPeriodo(Periodo periodo) {
        // The period is taken as given here and is only checked when getPeriodo() reads it.
        this.periodo = periodo;
    }

    public TipoPeriodoReajuste getTipoPeriodo() {

        // ALTERACAO_MANUAL is written into the field, so every later get returns the same default.
        if (this.tipoPeriodo == null) {
            this.tipoPeriodo = TipoPeriodoReajuste.ALTERACAO_MANUAL;
        }

        return tipoPeriodo;
    }

    public void setTipoPeriodo(TipoPeriodoReajuste tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public TipoReajusteCustoAlterado getTipoReajusteCustoAlterado() {
        if (this.tipoReajusteCustoAlterado == null) {
            // Defaulting to MANUAL works the same way as tipoPeriodo above.
            this.tipoReajusteCustoAlterado = TipoReajusteCustoAlterado.MANUAL;
        }
        return tipoReajusteCustoAlterado;
    }

    public void setTipoReajusteCustoAlterado(TipoReajusteCustoAlterado tipoReajusteCustoAlterado) {
        this.tipoReajusteCustoAlterado = tipoReajusteCustoAlterado;
    }

    public TipoFiltragemPodutoReajusteCustoAlterado getTipoFiltragemProduto() {
        if (this.tipoFiltragemProduto == null) {
            // Only a null value is replaced; any value that was set explicitly is kept.
            this.tipoFiltragemProduto = TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE;
        }

        return tipoFiltragemProduto;
    }

    public void setTipoFiltragemProduto(TipoFiltragemPodutoReajusteCustoAlterado tipoFiltragemProduto) {
        this.tipoFiltragemProduto = tipoFiltragemProduto;
    }

}
