/*
 * Extends the generic BO contract with bank account lookups and a text description of an account.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.BO;

public interface ContaBancariaBO<Pojo extends ContaBancaria> extends BO<Pojo> {

    Pojo buscaPeloBancoAgenciaCodigoDV(Pojo contaBancaria);

    /**
     * Three overloads follow: one by AgenciaBancaria plus a String account code, one by three
     * String codes, and one by primitive numeric codes using a long for the account.
     */
    Pojo buscaPeloCodigo(AgenciaBancaria agencia, String codigoConta);

    Pojo buscaPeloCodigo(String codigoBanco, String codigoAgencia, String codigoConta);

    Pojo buscaPeloCodigo(int codigoBanco, int codigoAgencia, long codigoConta);

    String descreve(Pojo contaBancaria);
}
