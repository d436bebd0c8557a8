/*
 * Declares the price-change report service; its filter type stays RelatorioAlteracaoPrecoFilter
 * whatever Filtro is bound to.
 */
package com.ats.basico.service.relatorio;

import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioAlteracaoDePrecoService<Filtro extends RelatorioAlteracaoPrecoFilter> extends SimplesRelatorioService<RelatorioAlteracaoPrecoFilter>{

}
