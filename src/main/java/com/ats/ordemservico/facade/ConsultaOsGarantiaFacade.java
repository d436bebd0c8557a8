/*
 * Query contract without Lucene that returns OrdemServico entities chosen by a GarantiaOSFilter
 * and declares nothing else.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;

public interface ConsultaOsGarantiaFacade<Pojo extends OrdemServico, Filtro extends GarantiaOSFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {
}
