/*
 * Data access for per-branch accounting configuration; unlike its siblings, the key type Chave is
 * left generic, bounded only by Serializable.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;

import java.io.Serializable;
import java.util.Collection;

public interface ConfContabilFilialDAO<Pojo extends ConfContabilFilial, Chave extends Serializable> extends DAO<Pojo, Chave> {

    /**
     * Returns plain Filial objects rather than the configuration Pojo.
     */
    public Collection<Filial> listaFiliaisDisponiveis();

}
