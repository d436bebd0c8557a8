/*
 * Looks up financial document origins for a list of origin document number ids.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;

import java.util.List;

public interface OrigemDocumentoFinanceiroService {

	List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsNumeroDocumentoOrigem);

}
