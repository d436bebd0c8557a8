/*
 * Declares a query business object whose filter type is bounded by MovimentoEstoqueFilter and
 * which adds no methods to the generic ConsultaBO.
 */
package com.ats.estoque.model.bo.consulta;

import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface MovimentoEstoqueConsultaBO<Filtro extends MovimentoEstoqueFilter, Campo extends ModeloCampo>
        extends ConsultaBO<Filtro, Campo> {
}
