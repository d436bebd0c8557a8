/*
 * Declares the stock adjustment contract, adding two inclusion entry points on top of the generic
 * registration facade.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AcertoEstoqueFacade<Pojo extends AcertoEstoque> extends CadastroFacade<Pojo>
{
	/**
	 * REQUIRED joins a caller's active transaction if there is one, otherwise starts a new
	 * writable one.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void inclui(DocumentoAcertoEstoque doc);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void inclui(Pojo pojo);
}
