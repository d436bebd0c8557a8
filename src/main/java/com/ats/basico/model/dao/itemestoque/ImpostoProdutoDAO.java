package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;

import java.util.Map;

/**
 * Interface da DAO generica do bean ImpostoProduto.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface ImpostoProdutoDAO<Pojo extends ImpostoProduto> extends ImpostoItemDAO<Pojo> {

	/**
	 * Verifica se o {@code ImpostoProduto} ja foi utilizado em outro lugar
	 *
	 * @param imposto o objeto a ser verificado
	 * @return {@code true} se estiver sendo utilizado, {@code false} caso contrario
	 */
	public Boolean verificaImpostoProdutoJaUtilizado(ImpostoProduto imposto);

	/**
	 * Busca o objeto {@code IcmsGeral} com o {@code id}
	 * @param id o id
	 * @return o objeto em caso de sucesso, {@code null} se não for encontrado
	 */
	public IcmsGeral buscaIcmsGeralPeloId(Long id);
	
	/**
	 * Cria um mapa de todos os perfis de imposto de produto.
	 * 
	 * @return mapa de perfis de imposto de produto
	 */
	public Map<Long, ImpostoProduto> mapaPerfilImpostoProduto();
}
