/*
 * Narrows ConfiguracaoFacade to ConfigImportacaoStatusGed types, with no added methods and no
 * transactional annotation of its own.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

public interface ConfigImportacaoStatusGedFacade<Pojo extends ConfigImportacaoStatusGed> extends ConfiguracaoFacade<Pojo> {

}
