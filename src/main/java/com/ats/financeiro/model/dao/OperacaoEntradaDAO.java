package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * Inbound operations. Adds a usage check and a lookup by issuer tax id and invoice number, both
 * passed as Strings.
 */
public interface OperacaoEntradaDAO<Pojo extends OperacaoEntrada> extends OperacaoDAO<Pojo> {

	Boolean verificaOperEntradaJaUtilizada(Pojo operacaoEntrada);
	
	/**
	 * Retorna a lista de operações de entrada para a nota informada
	 *
	 * @param campoChave 
	 * 		CNPJ do emitente da nota
	 * @param campoValor
	 * 		Número da nota
	 * @return
	 * 		Lista de operções de entrada
	 */
	Collection<ChaveValor<String, String>> listaOperacoesEntradaNota(String campoChave, String campoValor);
}
