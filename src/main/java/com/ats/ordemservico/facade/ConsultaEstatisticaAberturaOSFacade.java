/*
 * Query contract, without Lucene, returning EstatisticaAberturaOSAuxiliar rows chosen by an
 * EstatisticaAberturaOSFilter; it adds no methods.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;

/**
 * Implementations may narrow both Pojo and Filter to subtypes.
 */
public interface ConsultaEstatisticaAberturaOSFacade<Pojo extends EstatisticaAberturaOSAuxiliar, Filter extends EstatisticaAberturaOSFilter> extends PesquisaSemLuceneFacade<Pojo, Filter> {

}
