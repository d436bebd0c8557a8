/*
 * Finds a remote approval by its link, resolves the Pedido for an approval, and saves changes to
 * it. The lookups join a caller's transaction if there is one, while altera requires a
 * transaction. The contract is Serializable.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LiberacaoRemotaPDVFacade<Pojo extends Liberacao> extends Serializable{

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorLink(String link);
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pedido buscaPorLiberacao(Pojo liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void altera(Pojo liberacao);
	
}
