/*
 * Joins InformacaoIntegracaoRetaguardaService and CancelamentoService for Financiamento types
 * without adding members.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.service.CancelamentoService;
import com.ats.basico.model.service.InformacaoIntegracaoRetaguardaService;
import com.ats.financeiro.model.pojo.Financiamento;

public interface FinanciamentoCancelamentoService<Pojo extends Financiamento>
		extends InformacaoIntegracaoRetaguardaService<Pojo>, CancelamentoService<Pojo> {

}
