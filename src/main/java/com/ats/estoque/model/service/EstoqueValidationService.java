package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Serviço de validação de estoque para os itens dos formulários.
 *
 * @param <Pojo> Classe do item validado
 * @param <Relacao> Classe que implementa a interface {@link RelacaoMovimentoEstoque}
 *
 * @see {@link RelacaoMovimentoEstoque}
 */
public interface EstoqueValidationService<Pojo extends Serializable, Relacao extends RelacaoMovimentoEstoque> {

	/**
	 * Valida o saldo de estoque do item.
	 *
	 * @param item
	 * @param toIncludes
	 * @param allRelacoes
	 * @param descricao
	 * @param listaMensagens
	 * @param quantidadeNegativa
	 * @param tipo
	 */
	public boolean valida(Pojo item, Collection<Pojo> toIncludes, Collection<Relacao> allRelacoes,
			String descricao, ListaMensagens listaMensagens, Double quantidadeNegativa,
			PermiteBloqueiaAvisaPedeSenha tipo);

	/**
	 * Versão utilizada para kits. Este método localiza o saldo do item através do
	 * Map.
	 *
	 * @param kit
	 * @param toIncludes
	 * @param allRelacoes
	 * @param saldos
	 * @param descricao
	 * @param listaMensagens
	 * @param quantidadeNegativa
	 * @param tipo
	 */
	public boolean valida(Pojo kit, Collection<Pojo> toIncludes, Collection<Relacao> allRelacoes,
			Map<ChaveProdutoGrade, Double> saldos, String descricao, ListaMensagens listaMensagens,
			Double quantidadeNegativa, PermiteBloqueiaAvisaPedeSenha tipo);

	/**
	 * Checks the item against its minimum stock, taking into account items still to be included
	 * and all relations. Messages name the item by descricao in listaMensagens, and
	 * the boolean carries the result.
	 */
	public boolean validaMinimo(Pojo item, Collection<Pojo> toIncludes, Collection<Relacao> allRelacoes,
			String descricao, ListaMensagens listaMensagens);

}
