/*
 * Binds UnidadeItem pojos to the generic cadastro facade with no added or overridden behaviour;
 * everything comes from GenericCadastroFacade.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.UnidadeItemCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class UnidadeItemCadastroFacadeImpl<Pojo extends UnidadeItem> extends GenericCadastroFacade<Pojo> implements UnidadeItemCadastroFacade<Pojo> {

}
