package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

/**
 * Serviço de busca paginada e ordenada.
 *
 * @param <T>
 *            Classe dos dados a serem buscados.
 */
public interface BuscaPaginadaBO<T> {
	/**
	 * Recupera os dados a serem retornados de acordo com a paginação, ordenação e filtro indicados.
	 *
	 * @param filtro
	 *            Objeto com os filtros a serem aplicados na recuperação, se existir.
	 * @param primeiro
	 *            Índice do primeiro registro a ser utilizado na paginação. Por padrão, deve ser utilizado zero.
	 * @param maximo
	 *            Quantidade máxima de registros a retornar em cada pesquisa.
	 * @return Paginador para os registros encontrados, na página escolhida.
	 */
	public Paginator<T> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int primeiro, int maximo);
}
