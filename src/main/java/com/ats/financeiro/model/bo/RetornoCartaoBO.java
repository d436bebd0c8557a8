/*
 * Business-object contract for RetornoCartao. It stores card returns, lists confirmations and
 * parcelas for conciliation adjustments, and matches RetornoPagamentoCartaoV3 records to stored
 * returns. It also updates their status and resolves the matching ContaBancaria.
 */
package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RetornoCartaoBO<Pojo extends RetornoCartao> extends BO<Pojo> {

	/**
	 * Overloaded: this form stores conciliations together with the ArquivoCartaoLido they came
	 * from. The form below stores already built Pojo returns.
	 */
	void grava(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> conciliacoes);

	void grava(Iterable<Pojo> retornos);

	/**
	 * Returns confirmations filtered by an AjusteConciliacaoFilter for use in adjustment.
	 */
	List<ConciliacaoCartaoConfirmacao> listaConfirmacoesParaAjuste(AjusteConciliacaoFilter filter);

	/**
	 * Groups parcelas in a Map with Integer keys and Set values, so equal Pojo under one key
	 * appear only once.
	 */
	Map<Integer, Set<Pojo>> mapaParcelas(ConciliacaoCartaoConfirmacao confirmacao);

	/**
	 * Overloaded: lists parcelas either for a conciliation result or for a stored retornoCartao.
	 */
	List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado);

	List<Pojo> listaParcelas(Pojo retornoCartao);

	/**
	 * Accepts any Collection of DocumentoReceber and returns their returns as one List.
	 */
	List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentosReceber);

	List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux processados);

	/**
	 * Both this and buscaRetorno take a RetornoPagamentoCartaoV3 and return a stored Pojo.
	 */
	Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV3 retorno);

	Pojo buscaRetorno(RetornoPagamentoCartaoV3 rpc);

	/**
	 * Two separate status updates: this general one, and atualizaStatusConciliado for the
	 * conciliated state.
	 */
	void atualizaStatus(Iterable<Pojo> retornos);

	void atualizaStatusConciliado(Iterable<Pojo> retornos);

	/**
	 * Overloaded: resolves the account either from a stored retorno or from a
	 * RetornoPagamentoCartaoV3.
	 */
	ContaBancaria buscaBancoCorrespondente(Pojo retorno);

	ContaBancaria buscaBancoCorrespondente(RetornoPagamentoCartaoV3 rpc);

}
