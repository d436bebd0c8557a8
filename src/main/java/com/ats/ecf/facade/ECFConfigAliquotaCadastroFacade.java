/*
 * Registration contract for ECFConfigAliquota, inheriting all its operations from CadastroFacade.
 */
package com.ats.ecf.facade;

import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.framework.facade.CadastroFacade;

public interface ECFConfigAliquotaCadastroFacade extends CadastroFacade<ECFConfigAliquota> {

}
