package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.dao.DAO;

/**
 * Interface da DAO generica do bean Fabricante
 * 
 * @param <Pojo> tipo da entidade implementada.
 */
public interface FabricanteDAO<Pojo extends Fabricante> extends DAO<Pojo,Long> {

    /**
     * Verifica se a descricao do fabricante ja existe no banco
     * 
     * @param fabricante - item a ser considerado
     * @return boolean (true) ? existe : naoExiste
     */
    public boolean isDescricaoFabricanteRepetida(Pojo fabricante);

}
