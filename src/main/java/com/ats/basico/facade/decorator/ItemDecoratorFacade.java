/*
 * Contract for loading an item's deferred display data and its stock summary when they are needed.
 */
package com.ats.basico.facade.decorator;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;

public interface ItemDecoratorFacade {

	ItemDecorator.DadosLazy carregaDadosLazy(Item item);

	EstoqueProduto carregaEstoqueLazy(Item item);
}
