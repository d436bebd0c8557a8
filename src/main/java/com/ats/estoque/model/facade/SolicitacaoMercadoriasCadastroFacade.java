/*
 * Declares registration of goods requests with two read-only validations, one against linked
 * orders and one against approved items. Both return nothing, so they report no result through a
 * return value.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public interface SolicitacaoMercadoriasCadastroFacade<Pojo extends SolicitacaoRemessa> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true)
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo);

	@Transactional(readOnly = true)
	public void validaSolicitacaoItensAprovados(Pojo pojo);
}
