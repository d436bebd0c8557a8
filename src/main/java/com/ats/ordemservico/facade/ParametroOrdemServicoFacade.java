/*
 * Binds the framework ConfiguracaoFacade to ParametroOrdemServico and declares nothing else.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;

public interface ParametroOrdemServicoFacade extends ConfiguracaoFacade<ParametroOrdemServico> {
}
