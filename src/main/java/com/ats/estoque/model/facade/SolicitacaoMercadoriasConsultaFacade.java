/*
 * Declares the two read-only validations of a goods request, against linked orders and against
 * approved items. It extends no base facade, and both methods run in read-only transactions.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.filtro.SolicitacaoMercadoriaFilter;

import org.springframework.transaction.annotation.Transactional;

public interface SolicitacaoMercadoriasConsultaFacade<Pojo extends SolicitacaoRemessa, Filtro extends SolicitacaoMercadoriaFilter> {

	@Transactional(readOnly = true)
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo);

	@Transactional(readOnly = true)
	public void validaSolicitacaoItensAprovados(Pojo pojo);

}
