/*
 * Eight order types and one preset subset for the productivity report.
 */
package com.ats.ordemservico.model.pojo.enumeration;

import java.util.Arrays;
import java.util.List;

public enum TipoOrdemServico {

	BRINDE,
	GARANTIA,
	INTERNA,
	ORCAMENTO,
	RECLAMACAO,
	REPOSICAO_SEGURO,
	REVISAO,
	VENDA;

	public static List<TipoOrdemServico> filtroRelatorioProdutividade() {

		// Every type but ORCAMENTO; new constants stay out of this list until added here.
		return Arrays.asList(BRINDE, GARANTIA, INTERNA, RECLAMACAO, REPOSICAO_SEGURO, REVISAO,
				VENDA);
	}
}
