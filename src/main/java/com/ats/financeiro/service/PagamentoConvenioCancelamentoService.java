/*
 * Joins InformacaoIntegracaoRetaguardaService and CancelamentoService for PagamentoConvenio types
 * without adding members.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.service.CancelamentoService;
import com.ats.basico.model.service.InformacaoIntegracaoRetaguardaService;
import com.ats.financeiro.model.pojo.PagamentoConvenio;

public interface PagamentoConvenioCancelamentoService<Pojo extends PagamentoConvenio> extends InformacaoIntegracaoRetaguardaService<Pojo>,  CancelamentoService<Pojo>{

}
