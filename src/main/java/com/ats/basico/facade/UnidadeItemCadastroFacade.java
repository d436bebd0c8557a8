/*
 * Binds the generic CadastroFacade operations to UnidadeItem types, adding nothing.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.facade.CadastroFacade;

public interface UnidadeItemCadastroFacade<Pojo extends UnidadeItem> extends CadastroFacade<Pojo> {
}
