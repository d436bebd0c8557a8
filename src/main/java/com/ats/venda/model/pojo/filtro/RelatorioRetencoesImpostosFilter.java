/*
 * Holds branches, a period and a DadosRelatorioRetencaoImpostos payload as report criteria, and
 * makes sure the period read back always has both its dates.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.venda.model.pojo.auxiliar.DadosRelatorioRetencaoImpostos;

public class RelatorioRetencoesImpostosFilter extends SearchFilterImpl {

    private static final long serialVersionUID = -6042417834892470752L;
    
    private Filial[] filiais;
    private Periodo periodo;
    private DadosRelatorioRetencaoImpostos dados;
    
    public Filial[] getFiliais() {
        return filiais;
    }
    
    public void setFiliais(Filial[] filiais) {
        this.filiais = filiais;
    }
    
    public Periodo getPeriodo() {
        // Any gap resets the whole period: if it is null or lacks either date, it is replaced with
        // PeriodoUtil.semana(). For example, a period set with only a start date comes back as the
        // semana period, and that start date is lost.
        if (periodo == null || periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
            this.periodo = PeriodoUtil.semana();
        }
        return periodo;
    }
    
    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }
    
    public DadosRelatorioRetencaoImpostos getDados() {
        return dados;
    }
    
    public void setDados(DadosRelatorioRetencaoImpostos dados) {
        this.dados = dados;
    }
}
