/*
 * Registration contract for CheckList types; it adds no methods beyond CadastroFacade.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.CheckList;

public interface CheckListCadastroFacade<Pojo extends CheckList> extends CadastroFacade<Pojo> {
}
