package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO generica do bean ParteProduto.
 * 
 * @param <Pojo> classe do pojo.
 */
public interface ParteProdutoDAO<Pojo extends ParteProduto> extends DAO<Pojo,Long> {
	
	/**
	 * Verifica se existe uma parte de produto cadastrado com a descricao especifica.
	 * 
	 * @param parteProduto parte do produto
	 * @return true se a descricao ja existe, nao de outro modo
	 */
	public boolean descricaoCadastrada(Pojo parteProduto);
	
	/**
	 * Verifica se existe uma parte de produto cadastrado com o mesmo codigo de barras.
	 * 
	 * @param parteProduto parte do produto
	 * @return true se o codigo de barras ja existe, nao de outro modo
	 */
	public boolean codigoBarrasCadastrado(Pojo parteProduto);
	
	/**
	 * Retorna uma parte do produto a partir da descricao.
	 * 
	 * @param codigo codigo da parte do produto
	 * @return parte do produto
	 */
	public Pojo buscaParteProduto(String codigo);
	
	/**
	 * Verifica se ha algum produto utilizando essa parte de producao.
	 * 
	 * @param idParteProduto o id
	 */
	public Boolean estaContidoEmProduto(Long idParteProduto);
}
