/*
 * Extends the generic BO contract for countries with an existence check and a parameterless
 * default-country lookup.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.bo.BO;

public interface PaisBO<Pojo extends Pais> extends BO<Pojo> {
    
    boolean verificaExistePais(Pojo pojoPais);

    Pojo paisDefault();
}
