package com.ats.framework.service.consulta;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.util.arraycollection.ParametroAgrupamentoDados;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Serviço de montagem de consultas dinâmicas a partir de templates genéricos.<br>
 ** A consulta é montada com base em campos informados por parâmetro (implementado como lista de instâncias de {@link ModeloCampo}).
 ** O nome do template, bem como o grupamento, filtros adicionais e ordenação dos registros são definidos por meio de parâmetros.
 ** Como resultado da montagem da consulta é gerada a query para consulta no banco de dados,
 ** e os dados necessários para um pós-processamento da coleção de dados recuperada da consulta. 
 **/
public interface MontagemConsultaService extends Serializable{
	
	/** Mapeia os campos (lista de {@link ModeloCampo}) em um {@link Map} indexado pelo nome do campo e cujo valor
	 ** é a sua ordem conforme retornados pela query.<br>
	 ** Os campos são mapeados de acordo com o template indicado.<br>
	 ** O template pode conter declarações dinâmicas que utilizã o mapa de parâmetros passado
	 ** para determinar o padrão de retorno dos campos. 
	 ** @param campos lista de{@link ModeloCampo} contendo as informações sobre os campos
	 ** @param nomeHQL nome do template base
	 ** @param filtros mapa de parâmetros utilizado para a geração do mapeamento
	 ** @param idOrdem id do campo definido como ordenação
	 */
	Map<String, Integer> mapeiaCampos(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem);
	
	/** Monta a consulta de acordo com o template base e demais parâmetros indicados.<br>
	 ** O template pode conter declarações dinâmicas que utilizã o mapa de parâmetros passado
	 ** para determinar szu padrão de retorno dos campos. 
	 ** @param campos lista de{@link ModeloCampo} contendo as informações sobre os campos
	 ** @param nomeHQL nome do template base
	 ** @param filtros mapa de parâmetros utilizado para a geração do mapeamento
	 ** @param idOrdem id do campo definido como ordenação
	 */	
	ModeloConsulta montaConsulta(Collection<ModeloCampo> campos, String nomeHQL, Map<String, Object> filtros, Long idOrdem, Boolean tipoOrdem);
	
	/** Agrupa os dados retornados da consulta de acordo com os critérios de agrupamento contidos no modelo.
	 ** @param modelo modelo de dados que determina as regras de agrupamento
	 ** @param colecao coleção com os dados retornados da consulta
	 ** @see ArrayCollectionUtil#agrupaDados(Map, Collection)
	 */
	Collection<Object[]> agrupaConsulta(ModeloConsulta modelo, Collection colecao);
	
	/** Agrupa os dados retornados da consulta de acordo com os critérios de agrupamento informados.
	 ** @param camposAgrupados campos que compõem o agrupamento
	 ** @param colecao coleção com os dados retornados da consulta
	 ** @see ArrayCollectionUtil#agrupaDados(Map, Collection)
	 */	
	Collection<Object[]> agrupaConsulta(Map<Integer, ParametroAgrupamentoDados> camposAgrupados, Collection colecao);
	
	/** Ordena os dados retornados da consulta de acordo com os critérios de ordenação contidos no modelo.
	 ** @param modelo modelo de dados que determina as regras de ordenação
	 ** @param colecao coleção com os dados retornados da consulta
	 ** @see ArrayCollectionUtil#ordenaDados(Integer[], Collection)
	 */
	List<Object[]> ordenaConsulta(ModeloConsulta modelo, Collection colecao);
	
	/** Ordena os dados retornados da consulta de acordo com os indices informados.<br>
	 *	O array define a ordem com que devem ser objeto da ordenação.<br>
	 *	As referências de campos devem considerar a posiçã de cada campo relativa a ordem em que os mesmos foram colocados
	 *	na query. 
	 *	O sinal da referência (+ ou -) especifica a forma de ordenação (crescente ou decrescente); o índice n decrescente é indicado por -n-1.<br>
	 *	Ex:<br>
	 *  <li>[0, -5, +2] - ordena com os campos nas ordens 0, 4 e 2, respectivamente. 
	 *	O campo referenciado pelo índice 0 (status) é ordenado em ordem crescente. 
	 *	O campo referenciado pelo índice 4 (nome) é ordenado em ordem decrescente O campo referenciado pelo índice 2 (idade) é ordenado em ordem crescente. 
	 ** @param ordem indicação dos campos a serem ordenmados na tabela de dados
	 ** @param colecao coleção com os dados retornados da consulta
	 ** @see ArrayCollectionUtil#ordenaDados(Integer[], Collection)
	 */
	List<Object[]> ordenaConsulta(Integer[] ordem, Collection colecao);
	
	/** Processa os dados retornados da consulta conforme o modelo definido.<br> 
	 ** Realiza o tratamento dos dados retornados da consulta (array de <code>Object</code>) conforme descrito no modelo.
	 ** Esta etapa pode envolver desde alterações no conteúdo dos campos até a reestruturação do array.
	 ** @param modelo informações sobre a tabela de dados
	 ** @param dados dados a serem preparados
	 */	
	Collection<Object[]> processaConsulta(ModeloConsulta modelo, Collection dados);

	/** Modelo que representa os campos a serem exibidos na tabela de dados, e a forma com que os seus dados são manipulados.
	 */
	public class ModeloConsulta{
		
		/** Mapeamento indicando os campos a serem retornados e a ordem com os mesmos são retornados pela query. 
		 */
		private Map<ModeloCampo, Integer> campos;
		
		/** Mapeamento indicando os campos que devem ser agrupados e a forma de agrupamento.
		 */
		private Map<Integer, ParametroAgrupamentoDados> camposAgrupados;
		
		/** Indicação dos campos a serem ordenmados na tabela de dados.<br>
		 *	O array define a ordem com que devem ser objeto da ordenação.<br>
		 *	As referências de campos devem considerar a posiçã de cada campo relativa a ordem em que os mesmos foram colocados
		 *	na query. 
		 *	O sinal da referência (+ ou -) especifica a forma de ordenação (crescente ou decrescente); o índice n decrescente é indicado por -n-1.<br>
		 *	Ex:<br>
		 *  <li>[0, -5, +2] - ordena com os campos nas ordens 0, 4 e 2, respectivamente. 
		 *	O campo referenciado pelo índice 0 (status) é ordenado em ordem crescente. 
		 *	O campo referenciado pelo índice 4 (nome) é ordenado em ordem decrescente O campo referenciado pelo índice 2 (idade) é ordenado em ordem crescente. 
		 */
		private Integer[] ordem;
		
		/** HQL a ser utilizado para a consulta 
		 */
		private String hql;
		/**
		 * Maps each field to its position in the raw query row. Its iteration order sets the
		 * column order of the rows that processaConsulta builds, so the output column is the
		 * entry's place in this map, not the position value.
		 */
		public Map<ModeloCampo, Integer> getCampos() {
			return campos;
		}
		public void setCampos(Map<ModeloCampo, Integer> campos) {
			this.campos = campos;
		}
		/**
		 * The key is a field's position in the raw query row. The map is passed unchanged to
		 * ArrayCollectionUtil.agrupaDados.
		 */
		public Map<Integer, ParametroAgrupamentoDados> getCamposAgrupados() {
			return camposAgrupados;
		}
		public void setCamposAgrupados(
				Map<Integer, ParametroAgrupamentoDados> camposAgrupados) {
			this.camposAgrupados = camposAgrupados;
		}
		/**
		 * Text rendered by the template in "listagem" mode. The other modes only configure fields,
		 * grouping and ordering.
		 */
		public String getHql() {
			return hql;
		}
		public void setHql(String hql) {
			this.hql = hql;
		}
		/**
		 * Can be null when the ordering template renders blank text. A negative entry -n-1 means
		 * descending on position n, for example -5 sorts position 4 descending.
		 */
		public Integer[] getOrdem() {
			return ordem;
		}
		/**
		 * Stores the caller's array itself, so later changes to that array also change this model.
		 */
		public void setOrdem(Integer[] ordem) {
			this.ordem = ordem;
		}

	}
}
