/*
 * Paginated search in which each result pairs a master value with its details.
 */
package com.ats.framework.facade;

import com.ats.framework.model.pojo.MestreDetalhe;

public interface PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro>
	extends PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

}
