/*
 * Cadastro facade for ItemExtratoPrice that also declares a lookup of one record by id.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public interface ItemExtratoPriceFacade<POJO extends ItemExtratoPrice> extends CadastroFacade<POJO> {

	public POJO buscaPeloId(Long id);
}
