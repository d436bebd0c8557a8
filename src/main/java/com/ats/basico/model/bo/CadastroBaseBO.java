/*
 * Adds to the generic BO contract a single method that returns key-value pairs for CadastroBase
 * records.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

public interface CadastroBaseBO<Pojo extends CadastroBase> extends BO<Pojo> {

    /**
     * Returns ChaveValor without type arguments, so the key and value types are left to callers.
     */
    public Collection<ChaveValor> listaChaveValorAtivos();
}
