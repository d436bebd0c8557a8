package com.ats.banco.model.config;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "banco")
public interface ParametroDepositoChequePreRecebido {

    /**
     * Stored under its own key, apart from ParametroChequeEmitido's launch type, whose DEBITO
     * check does not appear here.
     */
    @ParameterProperty(nome = "tipoLancDepChPreRec",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancamentoDepositoChRecebido();
    @Transactional
    void setTipoLancamentoDepositoChRecebido(TipoLancamentoBanco tipoLancamentoDeposChRec);

}
