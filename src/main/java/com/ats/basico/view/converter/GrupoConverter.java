package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Grupo}
 */
public class GrupoConverter extends PersistentConverter<Grupo> {

    /** Construtor padrão */
    public GrupoConverter() {
        // Grupo is keyed by "codigo", unlike the converters that pass "id".
        super("grupoBO", "codigo");
    }

}
