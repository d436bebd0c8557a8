/*
 * Extends OperacaoMovimentacaoBO for OperacaoEntrada with two queries. One returns String
 * key-value pairs of entrada operations for notas, and the other returns the entrada operations
 * for documento próprio as a List.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

public interface OperacaoEntradaBO<Pojo extends OperacaoEntrada> extends OperacaoMovimentacaoBO<Pojo> {

	public Collection<ChaveValor<String, String>> listaOperacoesEntradaNota();

	public List<Pojo> buscaOperacoesEntradaDocumentoProprio();

}
