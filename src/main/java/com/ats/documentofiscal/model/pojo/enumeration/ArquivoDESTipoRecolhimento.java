/*
 * Gives two codes for a DES fiscal file field, OCORREU_RETENCAO as 1 and NAO_OCORREU_RETENCAO as
 * 2, written as decimal text by getValorArquivoFiscal.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESTipoRecolhimento implements ValorCampoArquivoFiscal {
    OCORREU_RETENCAO(1),
    NAO_OCORREU_RETENCAO(2);

    private final Integer codigo;

    private ArquivoDESTipoRecolhimento(Integer codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValorArquivoFiscal() {
        // Unpadded decimal text, so the two constants write "1" and "2".
        return codigo.toString();
    }
}
