/*
 * Extends the generic BO contract with a listing of Filial records and the retrieval of a mask
 * string.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ConfContabilFilialBO<Pojo extends ConfContabilFilial>
        extends BO<Pojo> {

    Collection<Filial> getListaFiliais();

    /**
     * Overloaded: this form takes a Filial, while the next one takes no argument.
     */
    String getMascara(Filial filial);

    String getMascara();

}
