/*
 * Declares the lookups of CobrancaBancaria records that the Hibernate implementation answers: by
 * receivable document, by codigoTitulo, and by nossoNumero within a bank.
 */
package com.ats.cobrancaeletronica.model.dao;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.dao.DAO;

public interface CobrancaBancariaDAO<Pojo extends CobrancaBancaria> extends
		DAO<Pojo, Long> {
	
	public boolean existeCobrancaDocumento(DocumentoReceber documento);

	public CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento);

	public CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo);
	
	/**
	 * Both values must match: the number comes from the linked document and the bank from the
	 * record's modalidade.
	 */
	public CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero, Banco banco);

}
