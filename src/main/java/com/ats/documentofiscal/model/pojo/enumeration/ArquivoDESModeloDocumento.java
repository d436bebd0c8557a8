/*
 * Maps document models to the integer codes written into a DES fiscal file field. Each constant's
 * getValorArquivoFiscal returns its code as decimal text, so NF_SERVICO writes "1" and
 * DACTE_DA_CTe_CTe writes "25".
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ArquivoDESModeloDocumento implements ValorCampoArquivoFiscal {
    NF_SERVICO(1),
    NF_FATURA_SERVICO(2),
    NF_SERVICO_AVULSA(3),
    INGRESSO_FISCAL(4),
    NFSe_SERVICO_ELETRONICA(5),
    NF_SERVICO_CONHEC_TRANS(6),
    NF_SERVICO_MODELO_1(7),
    NF_FATURA_VENDA_SERVICO_MODELO_1(8),
    NF_VENDA_SERVICO_MODELO_1A(9),
    NF_FATURA_VENDA_SERVICO_MODELO_1A(10),
    NF_VENDA_SERVICO_TRANS(11),
    NF_FATURA_VENDA_SERVICO_TRANS(12),
    CUPOM_FISCAL(13),
    DANFE_DA_NFe_NFe(14),
    NAO_UTILIZADO_30(15),
    NF_OUTRO_MUNICIPIO(16),
    OUTRO_DOCUMENTO(17),
    NAO_DISPONIVEL_30(18),
    /**
     * Codes jump from 18 to 20 here, so no constant carries 19 and codes do not follow ordinal
     * position from this point on.
     */
    BORDERO(20),
    TRANSPORTE_COLETIVO(21),
    BOLSA_ESCOLAR(22),
    RPA(23),
    CT(24),
    DACTE_DA_CTe_CTe(25),
    NF_SERVICO_TELECOMUNICACAO(26);

    /**
     * Boxed Integer, but never null, since every constant passes a literal number.
     */
    private final Integer codigo;

    private ArquivoDESModeloDocumento(Integer codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getValorArquivoFiscal() {
        // Integer.toString gives plain decimal text with no padding, so code 7 is written as "7",
        // not "07".
        return codigo.toString();
    }
}
