package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Filter;

import java.util.List;

/**
 * Interface generica do bean MovimentoPrecoVenda.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface MovimentoPrecoVendaDAO<Pojo extends MovimentoPrecoVenda> extends DAO<Pojo,Long> {

	/**
	 * Grava uma lista de movimentos de preco de venda.
	 * 
	 * @param movimentos a lista de movimentos.
	 */
	public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos);

	/**
	 * Remove movimentos de preco de venda de um item.
	 * 
	 * @param item o item.
	 */
	public void removeMovimentosItem(Item item);

	/**
	 * Remove movimentos de preco de venda de tabelas de preco.
	 * 
	 * @param ids lista de ids de tabelas de preco.
	 */
	public void removeMovimentosTabelasPrecoItem(List<Long> ids);

	/**
	 * Remove movimentos de preco de venda de uma grade de produto.
	 * 
	 * @param ids lista de ids de grades de produto.
	 */
	public void removeMovimentosGradesProduto(List<Long> ids);

	/**
	 * Busca os movimentos sem considerar o filtro de preco venda diferente de verdadeiro
	 * 
	 * @param item
	 * @return lista de movimentos
	 */
	public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item);

	/**
	 * Busca os movimentos de determinado item.
	 * 
	 * @param item o item.
	 * @return lista de movimentos.
	 */
	public List<MovimentoPrecoVenda> buscaMovimentos(Item item);

	/**
	 * Retorna todos os movimentos a partir do filter.
	 * 
	 * @return lista de movimentos.
	 */
	public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro);
	
	/**
	 * Retorna todos os reajustes de preco de venda a partir do filtro.
	 *
	 * @param filtro
	 * @return Lista de reajustes
	 */
	public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filtro);

}
