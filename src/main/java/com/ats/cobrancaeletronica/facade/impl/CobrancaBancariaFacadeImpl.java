/*
 * Implements the bank collection facade on top of GenericCadastroFacade. Each lookup logs its
 * arguments at debug level, then casts the BO inherited from the generic facade to
 * CobrancaBancariaBO and delegates to it. Deletion goes through the BO's generic exclui, not
 * through a dedicated method.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

/**
 * Inherits BO access and the standard CRUD operations from GenericCadastroFacade and adds the
 * collection-specific calls.
 */
public class CobrancaBancariaFacadeImpl<Pojo extends CobrancaBancaria> extends GenericCadastroFacade<Pojo> implements CobrancaBancariaFacade<Pojo>  {

	private static final long serialVersionUID = -5447418825613182839L;
	/**
	 * Debug lines built by concatenation call toString on the arguments, including when they are
	 * null.
	 */
	private static final Logger logger = Logger.getLogger(CobrancaBancariaFacadeImpl.class);
	
	@Override
	public boolean existeCobrancaDocumento(DocumentoReceber documento) {
		logger.debug("Entrando em existeCobrancaDocumento(" + documento + ")");
		// The configured BO must implement CobrancaBancariaBO; any other BO makes this cast throw
		// ClassCastException.
		return ((CobrancaBancariaBO<Pojo>)getBo()).existeCobrancaDocumento(documento);
	}

	@Override
	public CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento) {
		logger.debug("Entrando em buscaCobrancaBancaria(" + documento + ")");
		return ((CobrancaBancariaBO<Pojo>)getBo()).buscaCobrancaBancaria(documento);
	}

	@Override
	public CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo) {
		logger.debug("Entrando em buscaPeloCodigoTitulo(" + codigoTitulo + ")");
		return ((CobrancaBancariaBO<Pojo>)getBo()).buscaPeloCodigoTitulo(codigoTitulo);
	}

	@Override
	public CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero, Banco banco) {
		logger.debug("Entrando em buscaPeloNossoNumeroBanco(" + nossoNumero + ", " + banco + ")");
		return ((CobrancaBancariaBO<Pojo>)getBo()).buscaPeloNossoNumeroBanco(nossoNumero, banco);
	}
	
	/**
	 * The argument is cast to Pojo and handed to exclui; unlike the lookups, this path writes no
	 * debug entry.
	 */
	@Override
	public void deletaCobrancaBancaria(CobrancaBancaria cobrancaBancaria) {
		((CobrancaBancariaBO<Pojo>)getBo()).exclui((Pojo) cobrancaBancaria);
	}
}
