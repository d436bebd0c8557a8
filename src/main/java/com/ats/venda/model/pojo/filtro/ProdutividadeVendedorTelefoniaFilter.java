package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.util.DateUtil;

import java.util.Date;

import org.hibernate.validator.NotNull;

/**
 * POJO de filtro do produtividade vendedor por telefonia
 */
public class ProdutividadeVendedorTelefoniaFilter extends DynamicFilter {

    public Filial filial;
    public Date data;

    /**
     * Retorna a filial.
     */
    @NotNull
    public Filial getFilial() {
        return filial;
    }

    /**
     * Determina a filial.
     */
    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    /**
     * Retorna o início do mês da data, ou null se não houver data
     */
    public Date getInicioMes() {
        // This guard is needed because @NotNull on getData is only enforced when the filter is
        // validated. Before that, data may still be null.
        if (getData() == null) {
            return null;
        }
        // Computed on every call from the current data, so it follows later calls to setData.
        return DateUtil.getInicioMes(getData());
    }
    
    /**
     * Retorna a data
     */
    @NotNull
    public Date getData() {
        return data;
    }

    /**
     * Determina a data
     */
    public void setData(Date data) {
        this.data = data;
    }

}
