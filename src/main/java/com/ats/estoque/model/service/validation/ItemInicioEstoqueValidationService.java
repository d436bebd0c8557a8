package com.ats.estoque.model.service.validation;

import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.service.validation.CollectionValidationService;

import java.util.Collection;

/**
 * Validates start-of-stock items both as a collection and one item at a time through validaItem.
 */
public interface ItemInicioEstoqueValidationService<Pojo extends ItemInicioEstoque> extends
	CollectionValidationService<Pojo> {

	/**
	 *
	 * <p/>
	 * Verifica se o item pode gerar o movimento de entrada de in&iacute;cio de estoque.
	 *
	 */
	void validaItem(ItemInicioEstoque itemInicioEstoque, Collection<ItemInicioEstoque> colecao);

}
