/*
 * Registration contract for Modelo types, adding one estaSendoUtilizado boolean check.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Modelo;

public interface ModeloCadastroFacade<Pojo extends Modelo> extends CadastroFacade<Pojo> {
    boolean estaSendoUtilizado(Pojo to);
}
