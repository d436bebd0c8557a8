/*
 * Freight indicator codes for the D100 record, with a conversion from the system's TipoFrete.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.basico.model.pojo.enumeration.TipoFrete;

public enum IndicadorFreteD100EFD implements ValorCampoArquivoFiscal {

    TERCEIRO("0"),
    EMITENTE("1"),
    DESTINATARIO("2"),
    SEM_FRETE("9");

    private final String valor;

    private IndicadorFreteD100EFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }

    /**
     * Maps a TipoFrete through the switch. Null, and any TipoFrete constant the switch does not
     * list, fall through to SEM_FRETE ("9"). The codes differ from IndicadorFreteEFD: here
     * TERCEIROS gives "0" and EMITENTE gives "1".
     */
    public static IndicadorFreteD100EFD valueOf(TipoFrete tipoFrete) {
        if (tipoFrete == null) {
            return SEM_FRETE;
        }
        switch (tipoFrete) {
            case EMITENTE:
                return EMITENTE;
            case DESTINATARIO:
                return DESTINATARIO;
            case TERCEIROS:
                return TERCEIRO;
        }
        // se nao encontrou, entao retorna "Sem Frete"
        return SEM_FRETE;
    }

}
