/*
 * Maps each record kind of the ECF executable fiscal file to its two-character type code, which
 * getValorArquivoFiscal hands to the file layout.
 */
package com.ats.arquivofiscal.executavelecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoRegistroExecutavelECF implements ValorCampoArquivoFiscal {
    
    DESENVOLVEDOR("N1"),
    SISTEMA("N2"),
    EXECUTAVEL("N3"),
    TOTALIZACAO("N9");
    
    private final String valor;

    private TipoRegistroExecutavelECF(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
         return this.valor;
    }
    
}
