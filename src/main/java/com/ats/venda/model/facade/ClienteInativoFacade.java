/*
 * Binds the generic non-Lucene search contract to ClienteInativoFilter or a subtype, and adds no
 * methods.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

public interface ClienteInativoFacade<Pojo extends Persistent, Filtro extends ClienteInativoFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro>{

}
