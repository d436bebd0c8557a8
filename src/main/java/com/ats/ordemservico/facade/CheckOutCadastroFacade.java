/*
 * Registration contract for CheckOut types, adding one boolean check on a given CheckOut.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.CheckOut;

public interface CheckOutCadastroFacade<Pojo extends CheckOut> extends CadastroFacade<Pojo> {

    boolean estaSendoUtilizado(Pojo o);
}
