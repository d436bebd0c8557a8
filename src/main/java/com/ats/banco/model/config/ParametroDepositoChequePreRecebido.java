package com.ats.banco.model.config;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "banco")
public interface ParametroDepositoChequePreRecebido {

    /**
     * Shares the key with ParametroChequeEmitido's getter, whose DEBITO check does not appear
     * here.
     */
    @ParameterProperty(nome = "tipoLanctoDeposChRec",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancamentoDepositoChRecebido();
    @Transactional
    void setTipoLancamentoDepositoChRecebido(TipoLancamentoBanco tipoLancamentoDeposChRec);

}
