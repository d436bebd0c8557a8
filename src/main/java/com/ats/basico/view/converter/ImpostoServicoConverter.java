package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link ImpostoProduto} de serviços
 */
public class ImpostoServicoConverter extends PersistentConverter<ImpostoProduto> {

    /** Construtor padrão */
    public ImpostoServicoConverter() {
        // Same POJO as ImpostoProdutoConverter, but it goes through "impostoServicoBO" instead.
        super("impostoServicoBO", "id");
    }

}
