package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link ColecaoProduto}
 */
public class ColecaoProdutoConverter extends PersistentConverter<ColecaoProduto> {

    /** Construtor padrão */ 
    public ColecaoProdutoConverter() {
        // ColecaoProduto is keyed by "id", while FamiliaConverter and GrupoConverter pass
        // "codigo".
        super("colecaoProdutoBO", "id");
    }

}
