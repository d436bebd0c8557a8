/*
 * Declares a report business object that narrows the generic RelatorioBO filter type to
 * EstoqueSeriaisFilter and adds no methods.
 */
package com.ats.estoque.model.bo.consulta;

import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

public interface SerialEstoqueRelatorioBO<Pojo extends Relatorio, Filtro extends EstoqueSeriaisFilter>
        extends RelatorioBO<Pojo, Filtro> {

}
