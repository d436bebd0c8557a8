/*
 * Configuration facade contract narrowed to pojos that are ConfigurationMap instances, keyed by
 * section name.
 */
package com.ats.parametro.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.parametro.model.pojo.ConfigurationMap;

public interface MultiplaConfiguracaoFacade <Pojo extends ConfigurationMap> extends ConfiguracaoFacade<Pojo> {
}
