/*
 * Static helper that cannot be instantiated because its constructor is private. It rewrites a
 * printer reference record's ECF model by passing it, with a width argument of 20, to
 * ValorCampoArquivoFiscalUtil.marcaInvalido and storing the result back.
 */
package com.ats.arquivofiscal.ecf.util;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReferenciaImpressoraRegistroArquivoECF;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;

public class ArquivoECFUtil {

    private ArquivoECFUtil() {
    }
    
    public static void marcaInvalido(ReferenciaImpressoraRegistroArquivoECF ref) {
        ref.setModeloECF(ValorCampoArquivoFiscalUtil.marcaInvalido(ref.getModeloECF(), 20));
    }
    
}
