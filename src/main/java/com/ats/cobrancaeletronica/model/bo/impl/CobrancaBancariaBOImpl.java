/*
 * Business object for CobrancaBancaria records that adds four lookups on top of GenericBO's
 * generic persistence. Each lookup casts the DAO returned by getDao() to CobrancaBancariaDAO and
 * forwards its argument unchanged, so the class holds no state of its own.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.dao.CobrancaBancariaDAO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.impl.GenericBO;

public class CobrancaBancariaBOImpl<Pojo extends CobrancaBancaria> extends GenericBO<Pojo,Long> implements CobrancaBancariaBO<Pojo> {

	private static final long serialVersionUID = -1841086672392408970L;

	/**
	 * Does nothing, so pojos are shown with their associations exactly as they were loaded, and no
	 * extra loading happens here.
	 */
	@Override
	public void inicializaParaExibicao(Pojo t) {
	}

	/**
	 * @see com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO#existeCobrancaDocumento(com.ats.financeiro.model.pojo.DocumentoReceber)
	 */
	@Override
	public boolean existeCobrancaDocumento(DocumentoReceber documento) {
		// The cast requires the DAO injected into GenericBO to be a CobrancaBancariaDAO, or this
		// line throws ClassCastException on first use; the same holds for the other lookups.
		return ((CobrancaBancariaDAO)getDao()).existeCobrancaDocumento(documento);
	}

	/**
	 * 
	 * @see com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO#buscaCobrancaBancaria(com.ats.financeiro.model.pojo.DocumentoReceber)
	 */
	@Override
	public CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento) {
		return ((CobrancaBancariaDAO)getDao()).buscaCobrancaBancaria(documento);
	}

	/**
	 * @see com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO#buscaPeloCodigoTitulo(java.lang.String)
	 */
	@Override
	public CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo) {
		return ((CobrancaBancariaDAO)getDao()).buscaPeloCodigoTitulo(codigoTitulo);
	}

	/**
	 * @see com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO#buscaPeloNossoNumeroBanco(java.lang.String, com.ats.basico.model.pojo.Banco)
	 */
	@Override
	public CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero, Banco banco) {
		// The DAO search uses both the nosso número and the bank, so the same number under two
		// banks gives two separate lookups.
		return ((CobrancaBancariaDAO)getDao()).buscaPeloNossoNumeroBanco(nossoNumero, banco);
	}

}
