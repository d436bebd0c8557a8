package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

/**
 * Outbound operations. Besides the usage check, it returns return-related choices as Long/String
 * pairs and a single operation for the return order.
 */
public interface OperacaoSaidaDAO<Pojo extends OperacaoSaida> extends OperacaoDAO<Pojo> {

	Boolean verificaOperSaidaJaUtilizada(Pojo operacaoSaida);
	
	/**
	 * @return lista dos códigos chave-valor e descrição para operacoes de devolucao
	 */
	List<ChaveValor<Long, String>> chaveValorDevolucao();
	
	/**
	 * Responsável por buscar a operação referente a geração do pedido de devolucao
	 * 
	 * @return operação do pedido de devolução
	 */
	Pojo buscaOperacaoPedidoDevolucao();
	
}
