/*
 * Binds Lucene search with the generic SearchFilter to Marca types and repeats the in-use check
 * from MarcaCadastroFacade.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;

public interface MarcaPesquisaFacade<Pojo extends Marca> extends PesquisaLuceneFacade<Pojo, SearchFilter> {

    boolean estaSendoUtilizada(Pojo marca);

}
