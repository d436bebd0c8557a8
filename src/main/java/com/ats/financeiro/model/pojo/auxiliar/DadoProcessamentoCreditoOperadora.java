/*
 * Wraps a card return record for listing operator credit processing. It reaches the linked
 * receivable through the return, describes who pays, and folds finished statuses into one group.
 * compareTo applies four orderings through Guava's Ordering.compound, each consulted only when the
 * earlier ones tie. They are, in turn: the return's movement type, the PROCESSADO_LIQUIDADO group,
 * the grouped status, then the return's date, authorization, contract, RO and parcel.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.google.common.collect.Ordering;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;

public class DadoProcessamentoCreditoOperadora implements Comparable<DadoProcessamentoCreditoOperadora> {
	
	private static final Ordering<DadoProcessamentoCreditoOperadora> ORDEM_TIPO_MOVIMENTO =
			OrderingUtil.dasPropriedadesFilhasDe(
				DadoProcessamentoCreditoOperadora.class,
				"retorno",
				RetornoCartao.class,	
				new String[] {"tipoMovimento"});
	
	/**
	 * Applies an explicit order naming only PROCESSADO_LIQUIDADO to the grouped status, so that
	 * group ranks apart before the plain status order applies.
	 */
	private static final Ordering<DadoProcessamentoCreditoOperadora> ORDEM_LIQUIDADOS_PRIMEIRO =
			OrderingUtil.daPropriedade(
				DadoProcessamentoCreditoOperadora.class,
				"agrupamentoStatus",
				StatusRetornoCartao.class,
				OrderingUtil.exatamenteNaOrdem(StatusRetornoCartao.PROCESSADO_LIQUIDADO));
	
	private static final Ordering<DadoProcessamentoCreditoOperadora> ORDEM_STATUS =
			OrderingUtil.ordenadoPor(
				DadoProcessamentoCreditoOperadora.class,
				new String[] {"agrupamentoStatus"});
	
	private static final Ordering<DadoProcessamentoCreditoOperadora> ORDEM_DETALHE =
			OrderingUtil.dasPropriedadesFilhasDe(
				DadoProcessamentoCreditoOperadora.class,
				"retorno",
				RetornoCartao.class,
				new String[] {"dataMovimento","numeroAutorizacao","numeroContrato","numeroRO","numeroParcela"});
	
	private static final Comparator<DadoProcessamentoCreditoOperadora> ORDEM_PADRAO = Ordering.compound(
		Arrays.asList(
			ORDEM_TIPO_MOVIMENTO,
			ORDEM_LIQUIDADOS_PRIMEIRO,
			ORDEM_STATUS,
			ORDEM_DETALHE
		)
	);
	
	private RetornoCartao retorno;
	
	public RetornoCartao getRetorno() {
		return retorno;
	}
	
	public void setRetorno(RetornoCartao retorno) {
		this.retorno = retorno;
	}
	
	/**
	 * Null when no return is set; otherwise the document the return links, which may itself be
	 * null.
	 */
	public DocumentoReceber getDocumento() {
		return getRetorno() == null
			? null
			: getRetorno().getDocumento();
	}
	
	/**
	 * Without a document it describes the operator enum, which requires a return to be set. With a
	 * document it shows the payer as code and name, so code 15 and name X give "15 - X".
	 */
	public String getDescricaoAdministradora() {
		return getDocumento() == null
			? EnumUtil.descreve(getRetorno().getOperadora())
			: MessageFormat.format(
					"{0} - {1}",
					getDocumento().getPessoa().getCodigo(),
					getDocumento().getPessoa().getNome());
	}

	/**
	 * A null status stays null. Any status whose isFinalizado is true becomes
	 * PROCESSADO_LIQUIDADO, so all finished items group and sort together; others pass unchanged.
	 * Requires a return to be set.
	 */
	public StatusRetornoCartao getAgrupamentoStatus() {
		StatusRetornoCartao status = getRetorno().getStatus();
		return status == null 
			? null 
			: status.isFinalizado()
				? StatusRetornoCartao.PROCESSADO_LIQUIDADO
				: status;
	}
	
	@Override
	public int compareTo(DadoProcessamentoCreditoOperadora o) {
		return ORDEM_PADRAO.compare(this, o);
	}

}
