/*
 * Holds the fixed group of document situations that count as open: EM_ABERTO,
 * PARCIALMENTE_LIQUIDADO and EM_PROTESTO.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;

public class TipoSituacaoDocumentoUtil {

	/**
	 * One static array, built once and handed out by getSituacoesAberto.
	 */
	private static TipoSituacaoDocumento[] SITUACOES_ABERTO = { TipoSituacaoDocumento.EM_ABERTO,
			TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO };

	private TipoSituacaoDocumentoUtil() {
	}

	public static TipoSituacaoDocumento[] getSituacoesAberto() {
		return SITUACOES_ABERTO;
	}

}
