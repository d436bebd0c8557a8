package com.ats.basico.view.converter.telefonia;

import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link PrecoEspecialTelefonia}
 *
 * @param <Pojo>
 *            {@link PrecoEspecialTelefonia}
 */
public class PrecoEspecialTelefoniaConverter<Pojo extends PrecoEspecialTelefonia> extends PersistentConverter<Pojo> {

    /** Construtor padrão */ 
    public PrecoEspecialTelefoniaConverter() {
        // Generic, so subtypes of PrecoEspecialTelefonia share this converter, which uses
        // "precoEspecialTelefoniaBO" keyed by "id".
        super("precoEspecialTelefoniaBO", "id");
    }

}
