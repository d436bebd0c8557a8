/*
 * Freight indicator codes in which each constant is tied to its TipoFrete, so that a TipoFrete can
 * be turned into the code written in the fiscal file.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.basico.model.pojo.enumeration.TipoFrete;

import java.util.EnumMap;
import java.util.Map;

public enum IndicadorFreteEFD implements ValorCampoArquivoFiscal {

    EMITENTE("0", TipoFrete.EMITENTE),
    DESTINATARIO("1", TipoFrete.DESTINATARIO),
    TERCEIRO("2", TipoFrete.TERCEIROS),
    SEM_FRETE("9", null);

    private final String valor;

    private final TipoFrete tipoFrete;

    /**
     * Reverse lookup that stays null until the first non-null call to valueOf builds it. It is
     * read only inside that synchronized method.
     */
    private static Map<TipoFrete, IndicadorFreteEFD> mapaTipoFrete;

    private IndicadorFreteEFD(String valor, TipoFrete tipoFrete) {
        this.valor = valor;
        this.tipoFrete = tipoFrete;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    /**
     * Synchronized so the lazy build of the map runs once and later callers see the filled map.
     * SEM_FRETE has no TipoFrete, so it is left out of the map. It is returned for null input and
     * for any TipoFrete with no constant. For example, valueOf(null) returns "9" without building
     * the map.
     */
    public static synchronized IndicadorFreteEFD valueOf(TipoFrete tipoFrete) {
        if ((tipoFrete != null) && (mapaTipoFrete == null)) {
            mapaTipoFrete = new EnumMap<>(TipoFrete.class);
            for (IndicadorFreteEFD ind : values()) {
                if (ind.getTipoFrete() != null) {
                    mapaTipoFrete.put(ind.getTipoFrete(), ind);
                }
            }
        }
        // devolve o indicador associado ao tipo de frete ou "SEM_FRETE" caso nao foi achado
        if (tipoFrete != null) {
            IndicadorFreteEFD ind = mapaTipoFrete.get(tipoFrete);
            if (ind != null) {
                return ind;
            }
        }
        return SEM_FRETE;
    }
}
