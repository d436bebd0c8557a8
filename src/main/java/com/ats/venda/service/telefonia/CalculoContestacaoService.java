/*
 * Declares one operation that builds a Contestacao from the criteria held in a ContestacaoFilter.
 */
package com.ats.venda.service.telefonia;

import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;

public interface CalculoContestacaoService {

	Contestacao montaContestacao(ContestacaoFilter filter);
	
	
}
