/*
 * Declares agency operations on top of the generic BO contract, parameterised by an
 * AgenciaBancaria subtype.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface AgenciaBancariaBO<Pojo extends AgenciaBancaria> extends BO<Pojo> {

    Pojo buscaPeloBancoCodigoDV(Pojo agenciaPojo);

    /**
     * Overloaded with an Integer code on the next declaration, and both forms take a Banco
     * alongside the code.
     */
    Pojo buscaPeloCodigo(Banco banco, String codigoAgencia);

    Pojo buscaPeloCodigo(Banco banco, Integer codigoAgencia);

    boolean agenciaJaUtilizada(Pojo agenciaPojo);

    Collection<Pojo> getAgenciasPorBanco(Banco bco);
}
