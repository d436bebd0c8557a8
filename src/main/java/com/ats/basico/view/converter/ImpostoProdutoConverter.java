package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link ImpostoProduto}
 */
public class ImpostoProdutoConverter extends PersistentConverter<ImpostoProduto> {

    /** Construtor padrão */
    public ImpostoProdutoConverter() {
        // Same POJO as ImpostoServicoConverter, but it goes through "impostoProdutoBO" instead.
        super("impostoProdutoBO", "id");
    }

}
