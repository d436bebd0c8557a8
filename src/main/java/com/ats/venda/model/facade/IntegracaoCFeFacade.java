/*
 * Processes one DadosCFeDelphi payload for a branch in a new transaction that commits or rolls
 * back apart from any caller's transaction. Any exception may propagate.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface IntegracaoCFeFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	void processaDadosCFe(DadosCFeDelphi dadosCFe, Filial filial) throws Exception;
}
