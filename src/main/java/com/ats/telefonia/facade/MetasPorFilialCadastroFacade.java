/*
 * Narrows CadastroFacade to MetasPorFilial types without adding any methods.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.MetasPorFilial;

public interface MetasPorFilialCadastroFacade<Pojo extends MetasPorFilial> extends CadastroFacade<Pojo> {

}
