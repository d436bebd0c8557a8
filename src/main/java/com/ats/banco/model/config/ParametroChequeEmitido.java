/*
 * Declares a single bank setting, the launch type for cleared issued cheques, in the same "banco"
 * parameter group as ParametroBanco. ParametroChequeEmitidoPojo is a plain holder that implements
 * it.
 */
package com.ats.banco.model.config;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.service.validation.annotations.PropriedadeBeanValida;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "banco")
public interface ParametroChequeEmitido {

    /**
     * Only a DEBITO launch type passes this check. ParametroDepositoChequePreRecebido keeps its
     * launch type under a key of its own.
     */
    @PropriedadeBeanValida(propriedade = "debCred", valoresValidos = {"DEBITO"}, message = "O tipo de lançamento precisa ser de débito. Selecione um tipo de lançamento válido e tente novamente.")
    @ParameterProperty(nome = "tipoLanctoDeposChRec",local = false, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoLancamentoBancoBO")
    @Transactional
    TipoLancamentoBanco getTipoLancamentoChequeCompensado();
    @Transactional
    void setTipoLancamentoChequeCompensado(TipoLancamentoBanco tipoLancamentoCheque);

}
