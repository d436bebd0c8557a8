/*
 * Electrical connection type coded "1" to "3", with lookups from either a String or an Integer
 * code.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoLigacaoEletricaEFD implements ValorCampoArquivoFiscal {

    MONOFASICO("1"),
    BIFASICO("2"),
    TRIFASICO("3");

    private final String valor;

    private TipoLigacaoEletricaEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }

    /**
     * Converts the number with toString and reuses the String lookup, so 2 finds BIFASICO. Null,
     * or a value outside 1 to 3, returns null.
     */
    public static TipoLigacaoEletricaEFD peloCodigo(Integer codigo) {
        return (codigo != null) ? peloCodigo(codigo.toString()) : null;
    }

    /**
     * Compares the exact text against each constant. Null, unknown codes and padded forms such as
     * "02" or " 2" return null.
     */
    public static TipoLigacaoEletricaEFD peloCodigo(String codigo) {
        if (codigo == null) {
            return null;
        }
        for (TipoLigacaoEletricaEFD tipo : TipoLigacaoEletricaEFD.values()) {
            if (codigo.equals(tipo.getValorArquivoFiscal())) {
                return tipo;
            }
        }
        return null;
    }
}
