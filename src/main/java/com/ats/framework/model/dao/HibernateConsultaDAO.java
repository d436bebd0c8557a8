package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.ResultFilter;

import java.util.Collection;
import java.util.Map;

/**
 * 
 * Interface especializada para pesquisa de consultas no Hibernate
 * 
 * 
 * @param <Campo> Tipo do campo da consulta
 * @param <Filtro> Tipo do filtro.
 */
public interface HibernateConsultaDAO<Campo extends ModeloCampo, Filtro extends Filter>
{
	/**
	 * Devolve os dados da consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param modeloFiltro Modelo do filtro
	 * @param filtro Objeto com o filtro
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro, Long idOrdem, Boolean crescente);

	/**
	 * Devolve os dados da consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param modeloFiltro Modelo do filtro
	 * @param parametros Parâmetros
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro,
			Map<String, Object> parametros, Long idOrdem, Boolean crescente);
	
	/**
	 * Retorna os dados da consulta para popular a grid de consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param modeloFiltro Modelo do filtro
	 * @param filtro Objeto com o filtro
	 * @param primeiro Primeiro registro a ser retornado
	 * @param quantidade Número de registros a serem retornados
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos, ModeloFiltro modeloFiltro,
			Filtro filtro, Integer primeiro, Integer quantidade, Long idOrdem, Boolean crescente);

	/**
	 * Devolve os dados da consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param consulta Consulta HQL
	 * @param filtro Objeto com o filtro
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos,
			String consulta, Filtro filtro, Long idOrdem, Boolean crescente);

	/**
	 * Devolve os dados da consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param consulta Consulta HQL
	 * @param parametros Parâmetros
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(Collection<Campo> campos,
			String consulta, Map<String, Object> parametros, Long idOrdem, Boolean crescente);
	
	/**
	 * Devolve os totalizadores da consulta com base nos filtros
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param modeloFiltro Modelo do filtro
	 * @param filtro Objeto com o filtro
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> gerarTotalizacao(Collection<Campo> campos, ModeloFiltro modeloFiltro, Filtro filtro);
	
	/**
	 * Devolve o total de registros que atendem ao filtro
	 * 
	 * @param resultFilter Filtro da consulta
	 * @param consulta Consulta HQL
	 * @param parametros Parâmetros
	 * @param primeiro Primeiro registro a ser retornado
	 * @param quantidade Número de registros a serem retornados
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 */
	void listaResultadoConsulta(ResultFilter<ModeloCampo> resultFilter,
			String consulta, Map<String, Object> parametros, Integer primeiro, Integer quantidade, Long idOrdem, Boolean crescente);
	
	/**
	 * Realiza a consulta sem mapeamento de campo.
	 * 
	 * @param consulta Consulta HQL
	 * @param parametros Parâmetros
	 * @param primeiro Primeiro registro a ser retornado
	 * @param quantidade Número de registros a serem retornados
	 * @param idOrdem ID do campo de ordenação
	 * @param crescente Indica se a ordenação é crescente
	 * @return Uma Collection do resultado da consulta
	 */
	Collection<Object[]> listaResultadoConsulta(String consulta,
			Map<String, Object> parametros, Integer primeiro, Integer quantidade, Long idOrdem, Boolean crescente);
	
	/**
	 * Devolve o mapeamento do campo com sua posição no resultado da consulta
	 * 
	 * @param campos Lista de campos que devem ser retornados na consulta
	 * @param consulta Consulta HQL
	 * @param filtro Objeto com o filtro
	 * @param idOrdem ID do campo de ordenação
	 * @return Mapa de posições da grid
	 */
	Map<String, Integer> montaMapeamentoCamposConsulta(Collection<ModeloCampo> campos, 
			String consulta, Filtro filtro, Long idOrdem);

	/**
	 * Devolve o mapeamento do campo com sua posição no resultado da consulta, com
	 * base no nome do campo original, cruzando com o nome destino através do Alias.
	 *
	 * @param campos      Lista de campos que devem ser retornados na consulta
	 * @param consulta    Consulta HQL
	 * @param parametros  Parâmetros
	 * @param idOrdem     ID do campo de ordenação
	 * @return Mapa de posições da grid
	 */
	Map<String, Integer> montaMapeamentoCamposConsulta(Collection<ModeloCampo> campos,
			String consulta, Map<String, Object> parametros, Long idOrdem);
	
	/**
	 * Inicializa a lista de IDs do filtro
	 * 
	 * @param filter Filtro
	 */
	void inicializaFiltro(Filtro filter);
}
