/*
 * Holds the single code for a DES fiscal file field; getValorArquivoFiscal writes it as decimal
 * text, here always "1".
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESSituacaoEspecial implements ValorCampoArquivoFiscal {
    EXCLUSIVAMENTE_PRESTACAO_SERVICO(1);

    private final Integer codigo;

    private ArquivoDESSituacaoEspecial(Integer codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValorArquivoFiscal() {
        // Integer.toString yields unpadded decimal text, the same form used by the other DES code
        // enums.
        return codigo.toString();
    }
}
