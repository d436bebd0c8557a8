/*
 * Declares carrega, which returns the ParametroSpedLivrosFiscais for a given Filial.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

public interface SpedConfiguracaoService {

	public ParametroSpedLivrosFiscais carrega(Filial filial);
}
