/*
 * Declares stock-transfer registration with origin confirmation and destination confirmation or
 * refusal, each returning the transfer in a write transaction. It also declares a read-only
 * origin-change check and a goods-dispatch check that has no transaction annotation of its own.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoqueCadastroFacade<Pojo extends TransferenciaEstoque> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false)
	public Pojo confirmarOrigem(Pojo pojo);

	@Transactional(readOnly = false)
	public Pojo confirmarDestino(Pojo pojo);

	@Transactional(readOnly = false)
	public Pojo recusarDestino(Pojo pojo);

	@Transactional(readOnly = true)
	public void permiteAlterarOrigem(Pojo pojo);

	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo);

}
