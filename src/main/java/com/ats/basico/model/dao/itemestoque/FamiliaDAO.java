package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO generica do bean Familia. 
 * 
 * @param <Pojo> tipo da entidade implementada
 */
public interface FamiliaDAO<Pojo extends Familia> extends DAO<Pojo,Long> {

    /**
     * Método que ira buscar um registro pelo codigo
     * @param codigo Código do registro a ser considerado
     * @return Familia correspondente ao codigo pesquisado
     */
    public Pojo buscaPeloCodigo(String codigo);

    /**
     * Verifica se a descricao da familia ja existe no banco
     *
     * @param familia - item a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public boolean isDescricaoFamiliaRepetida(Pojo familia);

}
