/*
 * Holds the ParametroChequeEmitido launch type in a plain field, without the interface's key,
 * transaction or DEBITO rule, since method annotations are not inherited. The setter stores any
 * value, null included, and the getter returns it unchanged.
 */
package com.ats.banco.model.config.impl;

import com.ats.banco.model.config.ParametroChequeEmitido;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.io.Serializable;

public class ParametroChequeEmitidoPojo implements ParametroChequeEmitido, Serializable {

    private TipoLancamentoBanco tipoLancamentoChequeCompensado;

    @Override
    public TipoLancamentoBanco getTipoLancamentoChequeCompensado(){
        return this.tipoLancamentoChequeCompensado;
    }

    @Override
    public void setTipoLancamentoChequeCompensado(TipoLancamentoBanco tipoLancamentoChequeCompensado) {
        this.tipoLancamentoChequeCompensado = tipoLancamentoChequeCompensado;
    }

}
