/*
 * Data-access contract for Modelo with Long keys, adding a listing of active records, a usage
 * check and a lookup by Marca.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

public interface ModeloDAO<Pojo extends Modelo> extends DAO<Pojo, Long> {

    public Collection<Pojo> listaModelosAtivos();

    public boolean isUtilizado(Pojo modelo);

    /**
     * Filters models by the Marca they belong to and returns them as the Pojo type.
     */
    public Collection<Pojo> buscaModelosPorMarca(Marca marca);
    
    public void clean();
}
