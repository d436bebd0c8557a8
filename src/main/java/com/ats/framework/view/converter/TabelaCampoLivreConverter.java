/*
 * Converter preset to the "tabelaCampoLivreBO" bean, keyed by "id".
 */
package com.ats.framework.view.converter;

import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;

public class TabelaCampoLivreConverter<Pojo extends TabelaCampoLivre> extends PersistentConverter<Pojo> {

    public TabelaCampoLivreConverter() {
        super("tabelaCampoLivreBO", "id");
    }
}
