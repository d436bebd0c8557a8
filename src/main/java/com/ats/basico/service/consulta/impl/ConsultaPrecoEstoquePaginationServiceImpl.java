/*
 * Paginates the price and stock query of items. The inherited pagination logic asks for the total
 * count and then for one page of items, both through the item BO with the same filter, and each
 * item on the page is wrapped into an ItemDecorator by the decorator factory. The BO and the
 * factory are set through setters, and their getters throw a ConfigurationException when either
 * one is unset.
 */
package com.ats.basico.service.consulta.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.service.consulta.ConsultaPrecoEstoquePaginationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.consulta.impl.AbstractPaginationService;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @see ConsultaPrecoEstoquePaginationService
 *
 */
public class ConsultaPrecoEstoquePaginationServiceImpl
    extends AbstractPaginationService<ConsultaPrecoEstoqueFilter, ItemDecorator<Item>>
    implements ConsultaPrecoEstoquePaginationService {
  private ItemBO<Item> itemBO;

  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

  @Override
  protected int quantidadeRegistros(ConsultaPrecoEstoqueFilter filtro) {
    return getItemBO().contaConsultaPrecoEstoque(filtro);
  }

  @Override
  protected List<ItemDecorator<Item>> lista(ConsultaPrecoEstoqueFilter filtro, int posicaoInicial,
      int maxResults) {
    // The offset and page size pass through unchanged: an offset of 20 with 10 results asks the BO
    // for items 21 to 30, the third page of ten.
    Collection<Item> itens = getItemBO().buscaConsultaPrecoEstoque(filtro, posicaoInicial,
        maxResults);
    List<ItemDecorator<Item>> decorators = new ArrayList<ItemDecorator<Item>>();

    for (Item it : itens) {
      decorators.add(decora(it));
    }

    return decorators;
  }

  private <T, W extends Wrapper<?>> W decora(T t) {
    // The cast is unchecked, so a factory result that is not an ItemDecorator throws a
    // ClassCastException where lista adds it to the list.
    return (W) getDecoratorFactory().decora(t);
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return decoratorFactory;
  }

  public void setDecoratorFactory(
      DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }

  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("BO de itens não informado.");
    }
    return itemBO;
  }

  public void setItemBO(ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }
}
