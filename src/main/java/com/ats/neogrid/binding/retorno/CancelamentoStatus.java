/*
 * Lists the cancellation statuses, each with an integer code; getStatus turns a code back into its
 * constant through a static map.
 */
package com.ats.neogrid.binding.retorno;

import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum CancelamentoStatus {
    A_ENVIAR(0), CANCELAMENTO_AUTORIZADO(1), CANCELAMENTO_COM_ERRO(2), AGUARDANDO_ACEITE_CANCELAMENTO(3);

    private int code;

    CancelamentoStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Declared after the constants, so the enum values already exist when this map is built from
     * their code field.
     */
    private static final Map<Integer, CancelamentoStatus> porCode = EnumUtil.criaLookupReverso(CancelamentoStatus.class, "code");
    public static CancelamentoStatus getStatus(int codigo) {
        return porCode.get(codigo);
    }
}
