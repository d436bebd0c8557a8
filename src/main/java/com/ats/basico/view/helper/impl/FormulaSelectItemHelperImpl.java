/*
 * Builds formula options for a select list. The custoVenda string picks which FormulaBO query
 * supplies them: "CUSTO", "VENDA" or "FORMULA_CONTABILIDADE". formulaBO and custoVenda must be
 * configured, because their getters throw ConfigurationException when unset. incluiVazio adds a
 * leading blank option and defaults to false.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FormulaBO;
import com.ats.basico.model.pojo.Formula;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class FormulaSelectItemHelperImpl<Pojo extends Formula> {

    private Boolean incluiVazio;

    private String custoVenda;

    private FormulaBO<Formula> formulaBO;

    public Boolean getIncluiVazio() {
        if (incluiVazio == null) {
            incluiVazio = false;
        }
        return incluiVazio;
    }

    public void setIncluiVazio(Boolean incluiVazio) {
        this.incluiVazio = incluiVazio;
    }

    public String getCustoVenda() {
        if (custoVenda == null) {
            throw new ConfigurationException("O Custo/Venda não foi configurado corretamente");
        }
        return custoVenda;
    }

    public void setCustoVenda(String custoVenda) {
        this.custoVenda = custoVenda;
    }

    public FormulaBO<Formula> getFormulaBO() {
        if (formulaBO == null) {
            throw new ConfigurationException("O BO de fórmulas não foi configurado");
        }
        return formulaBO;
    }

    public void setFormulaBO(FormulaBO<Formula> formulaBO) {
        this.formulaBO = formulaBO;
    }

    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        if (getIncluiVazio()) {
            retorno.add(new SelectItem("", ""));
        }

        Collection<Formula> tudo = new ArrayList<Formula>();
        // The comparisons are exact and case-sensitive. Any other value, such as "venda", leaves
        // tudo empty, so the result holds at most the blank option.
        if (getCustoVenda().equals("CUSTO")) {
            tudo = getFormulaBO().buscaFormulaPrecoCusto();
        }
        else if (getCustoVenda().equals("VENDA")) {
            tudo = getFormulaBO().buscaFormulaPrecoVenda();
        }
        else if (getCustoVenda().equals("FORMULA_CONTABILIDADE")) {
            tudo = getFormulaBO().buscaFormulaContabilidade();
        }
        
        for (Formula formula : tudo) {
            // The value is the formula id as text and the label is its name. Entries keep the
            // order returned by the BO, and no sorting is applied.
            retorno.add(new SelectItem(formula.getId().toString(), formula.getNome()));
        }
        return retorno;
    }
}
