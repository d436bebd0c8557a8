/*
 * Bank balance query facade, typed by a SaldoBancarioFilter subtype and a ModeloCampo column
 * model.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

public interface SaldoBancarioConsultaFacade<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo>{

}
