/*
 * Declares a report business object that accepts any Filter type and adds no methods to the
 * generic RelatorioBO.
 */
package com.ats.estoque.model.bo.consulta;

import com.ats.framework.model.pojo.Filter;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

public interface TransferenciaEstoqueRelatorioBO<Pojo extends Relatorio, Filtro extends Filter>
        extends RelatorioBO<Pojo, Filtro> {

}
