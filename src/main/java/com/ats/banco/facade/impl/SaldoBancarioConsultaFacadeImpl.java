/*
 * Balance query facade that adds nothing to GenericConsultaFacade; all behaviour is inherited,
 * with the filter bound to SaldoBancarioFilter.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.SaldoBancarioConsultaFacade;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

public class SaldoBancarioConsultaFacadeImpl<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo> 
	extends GenericConsultaFacade<Filtro, Campo>
	implements SaldoBancarioConsultaFacade<Filtro, Campo>{
	
}
