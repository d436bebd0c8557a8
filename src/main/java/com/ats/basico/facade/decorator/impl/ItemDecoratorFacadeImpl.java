/*
 * Loads an item's deferred data and stock summary through injected BOs. carregaDadosLazy reloads
 * the item through the item BO, touches its nested unit so that it is loaded, and then has the
 * same BO build the DadosLazy. carregaEstoqueLazy unwraps the item and queries the complement BO
 * only for products, using the branch from the access service. Any other item gets a summary with
 * every figure at zero. Each collaborator is set through a setter, and its getter throws
 * ConfigurationException while it is unset.
 */
package com.ats.basico.facade.decorator.impl;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.facade.decorator.ItemDecoratorFacade;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;

public class ItemDecoratorFacadeImpl implements ItemDecoratorFacade {

	private ItemBO<Item> itemBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public ItemDecorator.DadosLazy carregaDadosLazy(Item item) {
		item = inicializaItem(item);
		return montaDadosLazy(item);
	}

	@Override
	public EstoqueProduto carregaEstoqueLazy(Item item) {
		// Unwraps the item with PersistentUtil so that the instanceof check below tests the
		// concrete type.
		item = PersistentUtil.deproxy(item, Item.class);
		if (!(item instanceof Produto)) {
			EstoqueProduto estoque = new EstoqueProduto();
			estoque.setEstoque(0.0);
			estoque.setReservado(0.0);
			estoque.setMinimo(0.0);
			estoque.setMaximo(0.0);
			return estoque;
		}
		// Stock is read for the branch that the access service returns at call time.
		return this.getComplementoProdutoBO().informacoesEstoque((Produto) item, getAcessoService().getFilial(), null);
	}

	private ItemDecorator.DadosLazy montaDadosLazy(Item item) {
		return getItemBO().montaDadosLazy(item);
	}

	// Inicializa o item para ser exibido
	private Item inicializaItem(Item item) {
		// The reloaded instance from busca replaces the argument, and everything after this works
		// on that instance.
		item = getItemBO().busca(item);

		// An item without a unit, or whose unit has no nested unit, skips the forced access and is
		// returned as loaded.
		if (item.getUnidade() != null) {
			if (item.getUnidade().getUnidade() != null) {
				// Força o carregamento da unidade
				item.getUnidade().getUnidade().getUnidade();
			}
		}
		return item;
	}

	// GET E SETS

	public ItemBO<Item> getItemBO() {
		if (itemBO == null)
			throw new ConfigurationException("BO de itens não informado.");
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null)
			throw new ConfigurationException("BO de complemento de produto não informado.");
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
