package com.ats.telefonia.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

/**
 * Converter de PlanoTelefonia, obtido pelo planoTelefoniaBO a partir do atributo id.
 */

public class PlanoTelefoniaConverter<Pojo extends PlanoTelefonia> extends PersistentConverter<Pojo> {

    /**
     * Plain strings, so the compiler does not check them against the planoTelefoniaBO name.
     */
    public PlanoTelefoniaConverter() {
        super("planoTelefoniaBO", "id");
    }
}
