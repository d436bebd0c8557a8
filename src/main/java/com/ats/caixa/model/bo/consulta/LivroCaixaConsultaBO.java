/*
 * Query contract for the livro caixa report, binding ConsultaBO to a
 * RelatorioLivroCaixaFilter-based filter and ModeloCampo columns.
 */
package com.ats.caixa.model.bo.consulta;

import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface LivroCaixaConsultaBO<Filtro extends RelatorioLivroCaixaFilter, Campo extends ModeloCampo> extends ConsultaBO<Filtro, Campo> {

}
