/*
 * Declares the contract for listing goods requests as master rows with detail rows. It adds user
 * and branch access checks, plus bulk approval, bulk rejection and reservation removal, on top of
 * the inherited detailed search.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ListagemSolicitacaoMercadoriaFacade<Mestre extends SolicitacaoRemessaMestre, Detalhe extends SolicitacaoRemessaDetalhe, Filtro extends ListagemSolicitacaoMercadoriaFilter> extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario);

	/**
	 * Each map key is a master request and its value holds the detail lines to approve. REQUIRED
	 * propagation joins a caller's open transaction or starts one, so all entries commit or roll
	 * back together.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void aprovaSolicitacoes(Map<Mestre, List<Detalhe>> mestres);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void excluiReserva(SolicitacaoRemessaDetalhe solicitacaoDetalhe);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void reprovarItensSolicitacoes(Map<Mestre, List<Detalhe>> mestres);

	/**
	 * Although it only answers a question, it is declared read-write with REQUIRED propagation, so
	 * it runs inside the caller's transaction when one exists.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Boolean possuiAcessoAprovacaoReprovacao(Filial filial, Usuario user);
}
