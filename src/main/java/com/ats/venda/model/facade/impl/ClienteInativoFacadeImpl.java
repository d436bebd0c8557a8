/*
 * Search facade for inactive clients with no members of its own; all behaviour is inherited from
 * PesquisaSemLuceneFacadeImpl, typed by ClienteInativoFilter filters.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.facade.ClienteInativoFacade;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

public class ClienteInativoFacadeImpl<Pojo extends PersistentImpl, Filtro extends ClienteInativoFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> 
																							 		   implements ClienteInativoFacade<Pojo, Filtro> {

	
}
