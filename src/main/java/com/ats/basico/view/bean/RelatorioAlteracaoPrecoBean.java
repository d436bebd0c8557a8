/*
 * Declares no members and extends nothing. It only bounds its two type parameters to subtypes of
 * RelatorioAlteracaoPrecoAux and RelatorioAlteracaoPrecoFilter.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;

public interface RelatorioAlteracaoPrecoBean<Pojo extends RelatorioAlteracaoPrecoAux, Filtro extends RelatorioAlteracaoPrecoFilter>  {

}
