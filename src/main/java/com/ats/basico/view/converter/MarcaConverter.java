package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Marca}
 */
public class MarcaConverter extends PersistentConverter<Marca> {

    /** Construtor padrão */ 
    public MarcaConverter() {
        // Marca is keyed by "id", while ItemConverter and ProdutoConverter pass "codigo".
        super("marcaBO", "id");
    }

}
