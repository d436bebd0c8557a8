/*
 * Gives three codes, 1 to 3, for a DES fiscal file field; getValorArquivoFiscal writes the chosen
 * constant's code as decimal text.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESTipoSimplesNacional implements ValorCampoArquivoFiscal {
    OPTANTE_ME_EPP(1),
    NAO_OPTANTE(2),
    OPTANTE_MEI(3);

    private final Integer codigo;

    private ArquivoDESTipoSimplesNacional(Integer codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValorArquivoFiscal() {
        // Unpadded decimal text; OPTANTE_MEI, for example, writes "3".
        return codigo.toString();
    }
}
