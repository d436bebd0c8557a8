/*
 * Lists all products and saves a batch of them through the product BO inherited from
 * ProdutoCadastroFacadeImpl, with insert or update chosen per item and executaFlush called around
 * the loop.
 */
package com.ats.telefonia.facade.impl;

import com.ats.basico.facade.impl.ProdutoCadastroFacadeImpl;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.telefonia.facade.ProdutoSincronizacaoTelefoniaFacade;

import java.util.List;

public class ProdutoSincronizacaoTelefoniaFacadeImpl<Pojo extends Produto> extends ProdutoCadastroFacadeImpl<Produto>  implements ProdutoSincronizacaoTelefoniaFacade<Produto>{

	@Override
	public List<Produto> listaProdutos() {
		return (List<Produto>) getProdutoBO().buscaTodos();
	}

	@Override
	public void salvaListaItens(List<Produto> listaProduto) {
		getProdutoBO().executaFlush();
		
		// Products without an id go to inclui; products that already have one are routed to altera.
		for(Produto prod : listaProduto) {
			if(prod.getId() == null) {
				getProdutoBO().inclui(prod);
			} else {
				getProdutoBO().altera(prod);
			}
		}
		
		// The closing flush runs only after every item has been included or altered; an exception
		// from any item propagates and this call is never reached.
		getProdutoBO().executaFlush();
		
	}

}
