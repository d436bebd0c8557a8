/*
 * Data access for bank accounts keyed by Long, with two lookups by bank, agency and account and a
 * repeated-account check.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.dao.DAO;

public interface ContaBancariaDAO<Pojo extends ContaBancaria> extends DAO<Pojo, Long> {

    Pojo buscaPeloCodigo(String banco, String agencia, String numero);

    /**
     * Numeric overload: bank and agency codes are int and the account number is long, while the
     * overload above takes all three as text.
     */
    Pojo buscaPeloCodigo(int codigoBanco, int codigoAgencia, long numeroConta);

    boolean isContaBancariaRepetida(Pojo pojo);

}
