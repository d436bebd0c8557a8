package com.ats.framework.view.bean.util;

import com.ats.framework.util.map.MapBuilder;

import java.util.Map;

/**
 * Utilitário para transformar a ação recebida pelo diálogo para o modo de cadastro adequado e vice-versa.
 */
public class DialogoManutencaoUtil {

    /**
     * The values are distinct, so the reverse lookup in modoParaAcao is unambiguous. There is no
     * entry for exclusion.
     */
    public static final Map<String, String> MAPA_ACAO = new MapBuilder<String, String>()
        .put("consultar", "consulta")
        .put("incluir", "inclusao")
        .put("alterar", "alteracao")
        .getMap();

    /**
     * An unknown action yields null.
     */
    public static String acaoParaModo(String acao) {
        return MAPA_ACAO.get(acao);
    }

    /**
     * This does a linear scan over the entries. An unknown or null mode returns null.
     */
    public static String modoParaAcao(String acao) {
        for (Map.Entry<String, String> en : MAPA_ACAO.entrySet()) {
            if (en.getValue().equals(acao)) {
                return en.getKey();
            }
        }

        return null;
    }
}
