/*
 * Declares one write operation that applies a Cest and an EnquadramentoIPI to the products chosen
 * by a collection of codes.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AtualizarDadosProdutosFacade {

	/**
	 * Runs in a read-write REQUIRED transaction, so the whole batch of codes is updated in one
	 * transaction.
	 */
	@Transactional(readOnly = false,propagation = Propagation.REQUIRED)
	public void atualizarProdutos(Collection<String> listaCodigos,Cest cest,EnquadramentoIPI enquadramentoIPI);
}
