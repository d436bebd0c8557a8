/*
 * Binds Lucene search with SearchFilter to PerfilGrade types and carries the same profile usage
 * check, which returns a boxed Boolean.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface PerfilGradePesquisaFacade<Pojo extends PerfilGrade> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    Boolean verificaUtilizacaoDoPerfil(Pojo perfil);
}
