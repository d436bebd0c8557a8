package com.ats.framework.service.menuV2;

import java.util.Collection;

/**
 * A menu node read from the menu JSON. Only items without children are checked against the
 * permission predicates, and an item whose action is exactly "--" is a divider.
 */
public interface ItemMenuInterface {

	/**
	 * @return O nome do item de menu.
	 */
	public abstract String getNome();

	/**
	 * @return A descrição se não encontrar o nome nas mensagens de internacionalização.
	 */
	public abstract String getDescricao();

	/**
	 * @return Uma ação executada ao acessar um item de menu que não possui itens filhos.
	 */
	public abstract String getAcao();

	/**
	 * @return O nome da view associada ao menu previamente ao acesso do item.
	 */
	public abstract String getNomeView();
	
	/**
	 * @return Uma expressão simples que deve ser resolvida verdade para que o item de menu seja exibido.
	 */
	public abstract String getCondicao();

	/**
	 * @return Dispensa a verificação de autorização de acesso do usuário para externibir o item.
	 */
	public abstract boolean isDispensaAutorizacao();

	/**
	 * @return Os itens filhos de um item de menu.
	 */
	public abstract Collection<? extends ItemMenuInterface> getItens();

}
