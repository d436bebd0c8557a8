/*
 * Generic registration contract for any ParametroECFValidacaoPojo subtype, adding no operations to
 * CadastroFacade.
 */
package com.ats.ecf.facade;

import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.framework.facade.CadastroFacade;

public interface ParametroECFValidacaoCadastroFacade<Pojo extends ParametroECFValidacaoPojo> extends CadastroFacade<Pojo> {

}
