/*
 * Maps each voltage or consumer group to the two-digit code written in the fiscal file, and turns
 * such a code back into its constant.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum GrupoTensaoEFD implements ValorCampoArquivoFiscal {

    ALTA_TENSAO_230("01"),
    ALTA_TENSAO_88_138("02"),
    ALTA_TENSAO_69("03"),
    ALTA_TENSAO_30_44("04"),
    ALTA_TENSAO_2_25("05"),
    ALTA_TENSAO_SUBTERRANEO("06"),
    RESIDENCIAL("07"),
    RESIDENCIAL_BAIXA_RENDA("08"),
    RURAL("09"),
    COOPERATIVA_RUTAL("10"),
    PUBLICO_IRRIGACAO("11"),
    OUTRO("12"),
    ILUMINACAO_PUBLICA_REDE("13"),
    ILUMINACAO_PUBLICA_BULBO("14");

    private final String valor;

    private GrupoTensaoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }

    /**
     * Searches every constant for an exact text match on the code. A null code, or one with no
     * match such as "1" instead of "01", returns null instead of throwing.
     */
    public static GrupoTensaoEFD peloCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (GrupoTensaoEFD grupo : GrupoTensaoEFD.values()) {
            if (codigo.equals(grupo.getValorArquivoFiscal())) {
                return grupo;
            }
        }
        return null;
    }
}
