package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link ParteProduto}
 */
public class ParteProdutoConverter<Pojo extends ParteProduto> extends PersistentConverter<Pojo> {

    /** Construtor padrão */ 
    public ParteProdutoConverter() {
        // Generic, so subtypes of ParteProduto reuse the same BO name and "codigo" key.
        super("parteProdutoBO", "codigo");
    }

}
