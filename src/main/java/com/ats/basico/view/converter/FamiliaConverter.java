package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter do POJO {@link Familia}
 */
public class FamiliaConverter extends PersistentConverter<Familia> {

    /** Construtor padrão */ 
    public FamiliaConverter() {
        // Familia is keyed by "codigo", unlike the converters that pass "id".
        super("familiaBO", "codigo");
    }

}
