/*
 * Extends the generic BO contract with lookups of a Banco subtype by code.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.BO;

public interface BancoBO<Pojo extends Banco> extends BO<Pojo>{
    
    /**
     * Overloaded for String and Integer codes.
     */
    Pojo buscaPeloCodigo(String codigo);

    Pojo buscaPeloCodigo(Integer codigo);
}
