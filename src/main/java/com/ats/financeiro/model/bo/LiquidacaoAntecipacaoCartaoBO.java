/*
 * Declares business-object operations for LiquidacaoAntecipacaoCartao. It builds liquidations from
 * antecipation conciliations, looks one up from a LiquidacaoDocumento, liquidates it, and
 * summarises operator credit processing. Results are typed by Pojo, so each implementation returns
 * its own subtype.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface LiquidacaoAntecipacaoCartaoBO<Pojo extends LiquidacaoAntecipacaoCartao> extends BO<Pojo> {

	/**
	 * Accepts any Iterable of ConciliacaoCartaoAntecipacao, not only a List, and returns a List of
	 * Pojo.
	 */
	public List<Pojo> montaLiquidacoes(Iterable<ConciliacaoCartaoAntecipacao> antecipacoes);

	/**
	 * Resolves the single Pojo that belongs to the given LiquidacaoDocumento.
	 */
	public Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liqDocto);

	/**
	 * Returns void, so any outcome can only show through the passed Pojo, other state or an
	 * exception.
	 */
	public void liquida(Pojo liqAntecipacao);

	/**
	 * Produces one DadoProcessamentoCreditoOperadoraResumo for a whole processed conciliation
	 * file.
	 */
	public DadoProcessamentoCreditoOperadoraResumo resumoProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux processamento);

}
