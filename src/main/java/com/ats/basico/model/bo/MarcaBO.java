/*
 * Extends the generic BO and display contracts for Marca with a usage check and a listing of
 * active records.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;

public interface MarcaBO<Pojo extends Marca> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns a primitive boolean for the given Pojo.
     */
    boolean isUtilizada(Pojo marcaSource);

    Collection<Pojo> listaAtivas();
}
