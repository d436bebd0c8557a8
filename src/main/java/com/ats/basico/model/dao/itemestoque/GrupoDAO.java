package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

/**
 * Interface da DAO generica do bean GrupoDAO.
 *
 * @param <Pojo> a classe do pojo.
 */
public interface GrupoDAO<Pojo extends Persistent> extends DAO<Pojo,Long> {

    /**
     * Verifica se o grupo esta sendo utilizado em algum subgrupo.
     *
     * @param grupo - item a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public Boolean verificaUtilizacaoNoSubgrupo(Pojo grupo);

    /**
     * Verifica se o grupo esta sendo utilizado em algum item.
     *
     * @param grupo - item a ser considerado
     * @return boolean (true) ? utilizado : naoUtilizado
     */
    public Boolean verificaUtilizacaoNoItem(Pojo grupo);

    /**
     * Busca todos os grupos ativos
     *
     * @return collection - de grupos
     */
    public Collection<Grupo> listaGruposAtivos();

    /**
     * Busca um grupo atraves do seu codigo.
     *
     * @param codigo cod do grupo a ser buscado.
     * @return grupo encontrado.
     */
    public Grupo buscaPeloCodigo(String codigo);

    /**
     * Método que ira buscar um registro pelo codigo oficial
     * @param codigo Códido do registro a ser considerado
     * @return grupo correspondente ao codigo pesquisado
     */
    public Grupo buscaPeloCodigoOficial(String codigo);
}
