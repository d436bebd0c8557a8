package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Interface para acesso a dados sobre objetos que necessitam controle de exclusão lógica.
 * 
 * 
 * @param <Pojo>
 * @param <Chave>
 */
public interface HibernateDAO<Pojo extends Persistent, Chave extends Serializable> extends DAO<Pojo, Chave>
{
	/**
	 * Busca o objeto da classe informada através da chave.
	 * 
	 * @param classe <i>Entity</i> a ser recuperada do banco.
	 * @param chave Chave da <i>entity</i>
	 * @return Objeto encontrado.
	 */
    Pojo buscaPelaChave(Class classe, Chave chave);

    /**
     * Busca na seção atual do Hibernate.
     * 
     * @param key
     * @param classe do POJO
     */
    Object buscaDaSessao(Serializable key, Class<?> classe);

	/**
	 * Busca objetos usando os critérios passados, sem limite de resultados.
	 * 
	 * @param criteria
	 * @return a lista de objetos similares ao exemplo de acordo com os critérios passados
	 */
	List<Pojo> listaPorCriterio(Criterion... criteria);
	
	/**
	 * Busca objetos usando critérios passados de acordo com critério de Critério de criteria
	 * 
	 * @param resultadoMaximo máximo de objetos a serem retornados
	 * @param criteria
	 * @return a lista de objetos similares ao exemplo de acordo com os critérios passados
	 */
	List<Pojo> listaPorCriterio(int resultadoMaximo, Criterion... criteria);
	
	/**
	 * Busca objetos usando critérios passados de acordo com critério de Critério de criteria
	 * 
	 * @param resultadoMaximo máximo de objetos a serem retornados
	 * @param ordem
	 * @param criteria
	 * @return a lista de objetos similares ao exemplo de acordo com os critérios passados
	 */
	List<Pojo> listaPorCriterio(int resultadoMaximo, Order ordem, Criterion... criteria);
	
	/**
	 * Busca objetos usando critérios passados de acordo com critério de Critério de criteria e ordenacoes passadas de Order
	 * 
	 * @param resultadoMaximo máximo de objetos a serem retornados
	 * @param ordens ordem de critérios
	 * @param criteria
	 * @return a lista de objetos similares ao exemplo de acordo com os critérios passados
	 */
	List<Pojo> listaPorCriterio(int resultadoMaximo, Order[] ordens, Criterion... criteria);
	
	/**
	 * Busca objetos usando critérios passados de acordo com critério de Critério de criteria e ordenacoes de Orders casados com a pagina
	 * 
	 * @param maxResults máximo de objetos a serem retornados
	 * @param firstResult índice do primeiro registro para paginação.
	 * @param ordens 
	 * @param criteria
	 * @return a lista de objetos similares ao exemplo de acordo com os critérios passados
	 */
	List<Pojo> listaPorCriterio(int maxResults, int firstResult, Order[] ordens, Criterion... criteria);
	
	/**
	 * Faz a query declarada em HQL e retorna a lista de resultados.
	 *
	 * @param hql in HQL do tipo SELECT ...
	 * @param parameters argumentos.
	 * @return A lista de resultados
	 */
	List<Pojo> query(String hql, Object... parameters);

    /**
     * Remove uma <i>entity</i> (e não o POJO) do <i>cache</i>, fazendo com que uma nova consulta deva
     * ser feita ao banco para obter a nova versão.
     * 
     * <i>Usar com cuidado!</i>
     *
     * @param valor
     */
    void evict(Serializable valor);

    /**
     * Remove uma <i>entity</i> (e não o POJO) do <i>cache</i>, fazendo com que uma nova consulta deva
     * ser feita ao banco para obter a nova versão.
     *
     * <i>Usar com cuidado!</i>
     * 
     * @param pojo POJO em questão.
     */
    void evictAny(Persistent pojo);

    /**
     * Faz o merge do POJO com a versão existente na sessão.
     * 
     * @param pojo Objeto a ser mesclado.
     */
    void merge(Pojo pojo);

    /**
     * Limpa o estado mantido pelo DAO.
     */
    void clean();

    /**
     * Retorna <code>true</code> se existir algum <i>entity</i> equivalente ao recebido na sessão,
     * identificado mediante {@link Persistent#getClass()} e {@link Persistent#getId()}.
     * 
     * @param pojo Objeto a ser investigado.
     * @return Flag indicando (<code>true</code>) que já existe um objeto equivalente na sessão.
     */
    boolean isDuplicadoNaSessao(Persistent pojo);
}
