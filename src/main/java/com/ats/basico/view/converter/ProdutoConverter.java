package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Produto}
 */
public class ProdutoConverter extends PersistentConverter<Produto> {

    /** Construtor padrão */ 
    public ProdutoConverter() {
        // Produto is keyed by "codigo", unlike the converters that pass "id".
        super("produtoBO", "codigo");
    }

}
