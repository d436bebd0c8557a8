package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;

/**
 * Interface para acesso a dados sobre objetos que necessitam controle de exclusão lógica.
 *
 * @param <Pojo>
 * @param <Chave>
 */
public interface ExcluidoDAO<Pojo extends Persistent, Chave extends Serializable>
        extends DAO<Pojo, Chave>
{
    /**
     * Exclui definitivamente do banco de dados.
     *
     * @param pojo
     */
    void excluiDefinitivo(Pojo pojo);

    /**
     * Busca um objeto excluído através da chave.
     *
     * @param key
     * @return um objeto excluído.
     */
    Pojo buscaExcluido(Chave key);

    /**
     * Busca um objeto excluído através do objeto.
     *
     * @param pojo
     * @return um objeto excluído.
     */
    Pojo buscaExcluido(Pojo pojo);

    /**
     * Retorna a lista de todos os objetos.
     *
     * @param excluido na forma <b>true</b> -- somente excluídos; <b>false</b> -- somente ativos;
     * <b>null</b> -- não excluídos e ativos.
     * @return a lista de todos os objetos.
     */
    List<Pojo> listaTodos(Boolean excluido);

    /**
     * Busca objetos usando um exemplo.
     *
     * @param pojo
     * @param excluido na forma <b>true</b> -- somente excluídos; <b>false</b> -- somente ativos;
     * <b>null</b> -- não excluídos e ativos.
     * @return a lista de objetos similares ao exemplo.
     */
    List<Pojo> listaPorExemplo(Pojo pojo, Boolean excluido);
}
