/*
 * Extends the generic CRUD facade for purchase orders with checks for payable documents, a list of
 * generated document names, and writable open and close operations.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemCompraCadastroFacade<Pojo extends OrdemCompra> extends CadastroFacade<Pojo> {

	/**
	 * These two queries declare no transaction here, so their behaviour depends on the caller's
	 * transaction.
	 */
	boolean possuiDocumentosPagar(Pojo pojo);

	List<String> documentosGerados(Pojo pojo);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void abrirOrdemCompra(Pojo pojo);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void fecharOrdemCompra(Pojo pojo);

}
