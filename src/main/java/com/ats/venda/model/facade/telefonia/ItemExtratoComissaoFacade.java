/*
 * Cadastro facade for ItemExtratoComissao that also declares a lookup of one record by its id.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

public interface ItemExtratoComissaoFacade<POJO extends ItemExtratoComissao> extends CadastroFacade<POJO> {

	public POJO buscaPeloId(Long id);

}
