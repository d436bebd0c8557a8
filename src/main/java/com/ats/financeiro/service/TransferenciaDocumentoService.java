/*
 * Declares the transfer of a document to a given bank and carteira, plus a valida method that
 * takes the same three arguments.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;

public interface TransferenciaDocumentoService<Pojo extends Documento> {

	public void transfere(Pojo documento, Banco banco, Carteira carteira) ;
	
	public void valida(Pojo documento, Banco banco, Carteira carteira) ;
	
}
