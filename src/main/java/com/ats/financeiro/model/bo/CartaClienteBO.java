package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.List;

/**
 * The queries and atualiza return CartaCliente rather than Pojo, so a caller working with a
 * subtype must cast the results. Pojo only types the inherited BO operations.
 */
public interface CartaClienteBO<Pojo extends CartaCliente> extends BO<Pojo> {

	/**
	 * Pesquisa as cartas
	 * 
	 * @return lista de cartas cadastradas
	 */
	public List<CartaCliente> listCartas();

	/**
	 * Pesquisa todas as cartas ativas
	 * 
	 * @return
	 */
	public Collection<CartaCliente> buscaAtivos();

	/**
	 * Pesquisa todas as cartas ativas de uso cobrança e que usam textos
	 * 
	 * @return a lista de cartas de uso cobrança e que podem ser geradas
	 *         automaticamente
	 */
	public Collection<CartaCliente> buscaCobranca();

	/**
	 * Pesquisa todas as cartas de uso limite de crédito
	 * 
	 * @return
	 */
	public Collection<CartaCliente> buscaSimples();

	/**
	 * Atualiza uma carta de uso limite de crédito, alterando somente o campo texto
	 * 
	 * @param carta cartaClienteBO objeto manipulado com texto alterado
	 * @return
	 */
	CartaCliente atualiza(CartaCliente carta);

}
