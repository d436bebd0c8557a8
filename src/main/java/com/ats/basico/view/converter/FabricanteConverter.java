package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Fabricante}
 */
public class FabricanteConverter<Pojo extends Fabricante> extends PersistentConverter<Pojo> {

    /** Construtor padrão */ 
    public FabricanteConverter() {
        // Generic, so subtypes of Fabricante reuse the same BO name and "id" key.
        super("fabricanteBO", "id");
    }

}
