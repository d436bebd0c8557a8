/*
 * Uses the constant names themselves, "H" and "R", as the values written to a DES fiscal file
 * field.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESTipoRegistro implements ValorCampoArquivoFiscal {
    H,
    R;

    @Override
    public String getValorArquivoFiscal() {
        // toString is not overridden, so this returns the constant name exactly.
        return this.toString();
    }

}
