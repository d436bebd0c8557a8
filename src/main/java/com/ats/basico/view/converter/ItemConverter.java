package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Item}
 */
public class ItemConverter extends PersistentConverter<Item> {

    /** Construtor padrão */ 
    public ItemConverter() {
        // Item is keyed by "codigo", unlike the converters that pass "id".
        super("itemBO", "codigo");
    }

}
