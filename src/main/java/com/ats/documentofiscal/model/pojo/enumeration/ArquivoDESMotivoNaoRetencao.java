/*
 * Gives two codes for a DES fiscal file field; getValorArquivoFiscal writes the chosen constant's
 * integer code as decimal text.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESMotivoNaoRetencao implements ValorCampoArquivoFiscal {
    NAO_RETIVO(1),
    /**
     * Codes are not consecutive: this second constant writes "16", not "2", so its code does not
     * follow from its ordinal.
     */
    ISSQN_RETIDO(16);

    private final Integer codigo;

    private ArquivoDESMotivoNaoRetencao(Integer codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValorArquivoFiscal() {
        return codigo.toString();
    }
}
