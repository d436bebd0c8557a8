package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * Interface da DAO generica do bean MovimentoPrecoCusto.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface MovimentoPrecoCustoDAO<Pojo extends MovimentoPrecoCusto> extends DAO<Pojo,Long> {

	/**
	 * Grava uma lista de movimentos de preco de custo.
	 * 
	 * @param movimentos lista de movimentos.
	 */
	public void gravaMovimentos(List<MovimentoPrecoCusto> movimentos);
	
	/**
	 * Remove movimentos de preco de custo de um item.
	 * 
	 * @param item o item.
	 */
	public void removeMovimentosItem(Item item);
	
	/**
	 * Remove movimentos de preco de custo de uma grade de produto.
	 * 
	 * @param ids lista de ids das grades de produto.
	 */
	public void removeMovimentosGradesProduto(List<Long> ids);
	
	/**
	 * Busca os movimentos de um produto.
	 * 
	 * @param produto o produto.
	 * @return lista de movimentos.
	 */
	public List<MovimentoPrecoCusto> buscaMovimentosProduto(Produto produto);
	
}
