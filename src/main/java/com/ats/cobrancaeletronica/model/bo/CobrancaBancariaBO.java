/*
 * Declares the business contract for bank collections, extending the generic and display BO
 * contracts with lookups by document, title code, or nosso número within a bank.
 */
package com.ats.cobrancaeletronica.model.bo;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

/**
 * Mixes in BO and ExibicaoBO so one implementation serves both the generic operations and the
 * collection-specific lookups.
 */
public interface CobrancaBancariaBO<Pojo extends CobrancaBancaria> extends BO<Pojo>, ExibicaoBO<Pojo> {

	boolean existeCobrancaDocumento(DocumentoReceber documento);

	CobrancaBancaria buscaCobrancaBancaria(DocumentoReceber documento);
	
	CobrancaBancaria buscaPeloCodigoTitulo(String codigoTitulo);
	
	CobrancaBancaria buscaPeloNossoNumeroBanco(String nossoNumero, Banco banco);

}
