package com.ats.telefonia.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

/**
 * Converter de TipoTabelaPrecoTelefonia, obtido pelo tipoPrecoTelefoniaBO a partir do atributo id.
 */
public class TipoPrecoTelefoniaConverter<Pojo extends TipoTabelaPrecoTelefonia> extends PersistentConverter<Pojo> {
    /**
     * Uses tipoPrecoTelefoniaBO, not tipoTabelaPrecoTelefoniaBO, though both converters handle
     * TipoTabelaPrecoTelefonia.
     */
    public TipoPrecoTelefoniaConverter() {
        super("tipoPrecoTelefoniaBO", "id");
    }
}
