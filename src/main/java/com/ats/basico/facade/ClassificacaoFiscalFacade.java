/*
 * Binds the generic CadastroFacade operations to ClassificacaoFiscal types, with nothing added.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.facade.CadastroFacade;

public interface ClassificacaoFiscalFacade<Pojo extends ClassificacaoFiscal> extends CadastroFacade<Pojo> {
}
