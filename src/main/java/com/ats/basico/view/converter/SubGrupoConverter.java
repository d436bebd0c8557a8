package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link SubGrupo}
 */
public class SubGrupoConverter<Pojo extends SubGrupo> extends PersistentConverter<Pojo> {

    /** Construtor padrão */
    public SubGrupoConverter() {
        // Generic, so subtypes of SubGrupo reuse the same BO name and "codigo" key.
        super("subGrupoBO", "codigo");
    }

}
