/*
 * Declares the purchase-order access-control operations: checking whether a user at a branch may
 * change purchase orders, reading a branch's parameters, and saving them.
 */
package com.ats.framework.facade.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Usuario;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoOrdemCompraFacade<Pojo extends ControleAcessoOrdemCompra> extends CadastroFacade<Pojo> {

	public Boolean contemAcessoAlteracaoOrdemCompra(Filial filial, Usuario usuario);

	/**
	 * Read-only transaction that joins the caller's one if present.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ControleAcessoOrdemCompra buscaParametro( Filial filial );

	/**
	 * Needs a writable transaction because it inserts or updates the parameters.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void atualizaParametros( ControleAcessoOrdemCompra param );
}
