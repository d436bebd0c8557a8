/*
 * Service contract for price quotations built on the CRUD facade. It adds a read-only lookup by
 * random key and an insert that skips validation.
 */
package com.ats.compra.model.facade;

import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CotacaoPrecoFacade<Pojo extends CotacaoPreco> extends CadastroFacade<Pojo> {

	/**
	 * SUPPORTS joins an existing transaction if there is one, and otherwise runs without a
	 * transaction.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Pojo buscaPorChaveAleatoria(String cod);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void incluiSemValidar(@RestoreOnException Pojo cotacaoPreco) ;
	
}
