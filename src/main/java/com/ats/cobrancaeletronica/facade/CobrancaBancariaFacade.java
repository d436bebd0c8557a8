/*
 * Declares the registration facade for bank collections. It adds lookups by receivable document,
 * title code, or nosso número within a bank, and a delete, on top of the generic CRUD contract of
 * CadastroFacade.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CobrancaBancariaFacade<Pojo extends CobrancaBancaria> extends CadastroFacade<Pojo> {

	/**
	 * SUPPORTS runs inside the caller's transaction if there is one, and without any transaction
	 * otherwise.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existeCobrancaDocumento(DocumentoReceber documento);

	/**
	 * Not marked read-only although it is a lookup, so a write made by the lookup is not blocked
	 * when a caller's transaction is active.
	 */
	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero, Banco banco);
	
	/**
	 * With SUPPORTS, the delete only joins a transaction the caller already opened and does not
	 * open one of its own.
	 */
	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	void deletaCobrancaBancaria(CobrancaBancaria cobrancaBancaria);

}
