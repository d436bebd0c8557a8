package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.GroupedPersistent;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;

/**
 * Padrão da interface de acesso a dados com objetos que necessitam agrupar registros para exclusão
 * lógica.
 *
 *
 * @param <Pojo> tipo do objeto.
 * @param <Chave> tipo da chave primária.
 */
public interface GroupedDAO<Pojo extends Persistent, GroupedPojo extends GroupedPersistent, Chave extends Serializable>
        extends DAO<Pojo, Chave>
{
    /**
     * Busca o grupo por chave.
     *
     * @param chave chave primária do grupo.
     * @return o objeto grupo.
     */
    GroupedPojo buscaGrupo(Chave chave);

    /**
     * Busca o grupo pelo objeto.
     *
     * @param pojo objeto do grupo.
     * @return o objeto grupo.
     */
    GroupedPojo buscaGrupo(GroupedPojo pojo);

    /**
     * Busca o grupo através do objeto pertencente ao grupo.
     *
     * @param pojo objeto pertencente ao grupo.
     * @return o objeto grupo.
     */
    GroupedPojo buscaGrupo(Pojo pojo);

    /**
     * Inclui o grupo de registros no banco de dados criando uma estrutura de grupo.
     *
     * @param pojo o objeto do grupo a ser incluído.
     * @return a chave gerada na inclusão.
     */
    Chave incluiGrupo(GroupedPojo pojo);

    /**
     * Altera os dados generalizados de um grupo.
     *
     * @param pojo grupo a ser alterado.
     */
    Chave alteraGrupo(GroupedPojo pojo);

    /**
     * Exclui logicamente dos registros do grupo.
     *
     * @param pojo grupo a ser excluído.
     */
    void excluiGrupo(GroupedPojo pojo);

    /**
     * Lista os grupos.
     *
     * @param primeiro primeiro registro para paginação.
     * @param maximo tamanho da página do conjunto de dados.
     * @return a lista com os dados generalizados de um grupo.
     */
    List<GroupedPojo> listaGrupos(int primeiro, int maximo);

    /**
     * Lista os grupos.
     *
     * @param exemplo objeto de exemplo usado na busca.
     * @param primeiro índice do primeiro registro para paginação.
     * @param maximo tamanho da página do conjunto de dados.
     * @return a lista com os dados generalizados de um grupo.
     */
    List<GroupedPojo> listaGruposPorExemplo(GroupedPojo exemplo, int primeiro, int maximo);

    /**
     * Lista os dados de um grupo excluído.
     *
     * @param pojo o dados do grupo excluído.
     * @return a lista do grupo excluído.
     */
    List<Pojo> listaExcluidos(GroupedPojo pojo);
}
