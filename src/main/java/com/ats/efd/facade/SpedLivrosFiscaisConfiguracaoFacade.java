/*
 * Configuration facade type for the combined SPED fiscal-books parameters, with no extra members.
 */
package com.ats.efd.facade;

import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.facade.ConfiguracaoFacade;

public interface SpedLivrosFiscaisConfiguracaoFacade extends ConfiguracaoFacade<ParametroSpedLivrosFiscais> {

}
