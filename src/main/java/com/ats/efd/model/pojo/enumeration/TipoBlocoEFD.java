/*
 * Identifies the blocks of the fiscal file by a one-character code, a digit or a letter, that
 * getValorArquivoFiscal returns.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoBlocoEFD implements ValorCampoArquivoFiscal {

    /**
     * Declaration order runs 0, C, D, E, G, H, K, 1, 9, so code walking values() meets the blocks
     * in that order.
     */
    ABERTURA("0"),
    DOCUMENTO_MERCADORIA("C"),
    DOCUMENTO_SERVICO("D"),
    APURACAO_ICMS_IPI("E"),
    CONTROLE_CREDITO_ICMS("G"),
    INVENTARIO_FISICO("H"),
    CONTROLE_PRODUCAO("K"),
    OUTRAS_INFORMACOES("1"),
    // Bloco de encerramento
    ENCERRAMENTO("9");

    private final String valor;

    private TipoBlocoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
    
}
