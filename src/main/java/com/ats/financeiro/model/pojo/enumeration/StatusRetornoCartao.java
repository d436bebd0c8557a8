/*
 * Statuses of card-return reconciliation, each tagged with a private set of traits that the
 * boolean queries read. The traits are anticipable, alert-but-anticipable and finalized. Constants
 * declared without arguments get an empty set, so every query returns false for them.
 */
package com.ats.financeiro.model.pojo.enumeration;

import com.ats.framework.model.pojo.Descritivel;
import com.ats.framework.util.EnumUtil;
import com.google.common.base.Predicate;

import java.util.Set;

public enum StatusRetornoCartao implements Descritivel {

	PENDENTE(Eh.ANTECIPAVEL),
	CONFIRMACAO_NAO_ENCONTRADA(Eh.ALERTA_ANTECIPAVEL),
	RECEBER_NAO_ENCONTRADO(Eh.ALERTA_ANTECIPAVEL),
	COD_AUTORIZACAO_REPETIDO,
	RECEBER_LIQUIDADO(Eh.ANTECIPAVEL),
	VALOR_SUPERIOR,
	VALOR_INFERIOR,
	RECEBER_LIQ_PARCIAL(Eh.ANTECIPAVEL),
	RECEBER_PROTESTADO,
	RECEBER_NAO_ABERTO(Eh.ALERTA_ANTECIPAVEL),
	OPERADORA_DIFERE,
	AGUARDANDO_VENCIMENTO(Eh.ANTECIPAVEL),
	PRONTO_PARA_ANTECIPAR(Eh.ANTECIPAVEL),
	CONTRATO_NAO_CADASTRADO,
	JA_PROCESSADO,
	TOTAL_DIVERGE(Eh.ANTECIPAVEL),
	QTD_PARCELAS_DIVERGE,
	DATA_VENCIMENTO_DIVERGE,
	CONTA_BANCARIA_NAO_CADASTRADA,
	ERRO_PROCESSAMENTO,
	PROCESSADO_LIQUIDADO(Eh.ANTECIPAVEL, Eh.FINALIZADO),
	FINALIZADO_MANUALMENTE(Eh.ANTECIPAVEL, Eh.FINALIZADO),
	FINALIZADO_NAO_LOCALIZADO(Eh.FINALIZADO),
	FINALIZADO_ANTECIPADO(Eh.FINALIZADO),
	;

	/**
	 * Each constant's description is derived from the constant by EnumUtil.descreve when it is
	 * constructed.
	 */
	private final String descricao = EnumUtil.descreve(this);
	private final Set<Eh> permissoes;

	private enum Eh {
		ANTECIPAVEL,
		ALERTA_ANTECIPAVEL,
		FINALIZADO;
	}

	StatusRetornoCartao(final Eh... eh) {
		this.permissoes = EnumUtil.unmodifiableSet(eh);
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Alert statuses count as anticipable too. For example, RECEBER_NAO_ENCONTRADO is tagged only
	 * ALERTA_ANTECIPAVEL, yet this returns true.
	 */
	public boolean isAntecipavel() {
		return permissoes.contains(Eh.ANTECIPAVEL) || isAlertaAntecipavel();
	}

	public boolean isAlertaAntecipavel() {
		return permissoes.contains(Eh.ALERTA_ANTECIPAVEL);
	}

	public boolean isFinalizado() {
		return permissoes.contains(Eh.FINALIZADO);
	}

	/**
	 * Built once at class load and returned without copying, so callers must not modify it. It
	 * holds the four statuses tagged FINALIZADO.
	 */
	private static final StatusRetornoCartao[] STATUS_FINALIZADOS = EnumUtil.arrayCondicao(StatusRetornoCartao.class, new Predicate<StatusRetornoCartao>() {
		@Override
		public boolean apply(final StatusRetornoCartao status) {
			return status.isFinalizado();
		}
	});

	public static StatusRetornoCartao[] statusFinalizados() {
		return STATUS_FINALIZADOS;
	}

}
