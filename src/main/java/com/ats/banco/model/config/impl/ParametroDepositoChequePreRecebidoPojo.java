/*
 * Serializable in-memory counterpart of ParametroDepositoChequePreRecebido. The launch type lives
 * in one field and is set and returned as given, null included, with none of the interface's key
 * or transaction annotations applied to it.
 */
package com.ats.banco.model.config.impl;

import com.ats.banco.model.config.ParametroDepositoChequePreRecebido;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.io.Serializable;

public class ParametroDepositoChequePreRecebidoPojo implements ParametroDepositoChequePreRecebido, Serializable {

    private TipoLancamentoBanco tipoLancamentoDepositoChRecebido;

    @Override
    public TipoLancamentoBanco getTipoLancamentoDepositoChRecebido(){
        return this.tipoLancamentoDepositoChRecebido;
    }

    @Override
    public void setTipoLancamentoDepositoChRecebido(TipoLancamentoBanco tipoLancamentoDepositoChRecebido) {
        this.tipoLancamentoDepositoChRecebido = tipoLancamentoDepositoChRecebido;
    }

}
