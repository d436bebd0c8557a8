/*
 * Declares the facade for CicloImportacao records, adding deletion of several records by id to the
 * inherited CadastroFacade operations.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CicloImportacaoFacade<POJO extends CicloImportacao> extends CadastroFacade<POJO> {

	/**
	 * Runs in a Spring read-write transaction that joins the caller's transaction if one is open,
	 * so the whole deletion is one unit.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void excluiPeloId(Long... ids);

}
