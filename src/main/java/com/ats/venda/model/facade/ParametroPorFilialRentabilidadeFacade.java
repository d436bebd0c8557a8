/*
 * Configuration contract typed to ParametroRentabilidadeAux that declares no methods of its own.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.venda.service.config.ParametroRentabilidadeAux;

public interface ParametroPorFilialRentabilidadeFacade extends ConfiguracaoFacade<ParametroRentabilidadeAux>{

}
