package com.ats.basico.model.util.telefonia;

import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;

public class OperacaoTelefoniaUtil {
    private OperacaoTelefoniaUtil() {
    }

    /**
     * Devolve uma {@link String} que representa a operação de telefonia em caracteres de dois dígitos.
     *
     * @param operacao
     *            A operação que será representada; esse parâmetro pode ser <code>null</code>.
     * @return A operação representada em texto de dois dígitos.
     */
    public static String descreveOperacao(OperacaoTelefonia operacao) {
        // Null gives "**", so a missing operation still produces two characters.
        if (operacao == null) {
            return "**";
        } else {
            switch (operacao) {
                case HABILITACAO:
                    return "HB";
                case MIGRACAO_TDMA_GSM:
                    return "MT";
                case MIGRACAO_GSM:
                    return "MG";
                case REFIDELIZACAO:
                    return "RF";
                case SERVICOS_OPERADORA:
                    return "SO";
                case NENHUMA:
                    return "NH";
                // An operation with no case here falls back to toString(), which need not be two
                // characters long.
                default:
                    return operacao.toString();
            }
        }
    }
}
