package com.ats.telefonia.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

/**
 * Converter de TipoTabelaPrecoTelefonia, obtido pelo tipoTabelaPrecoTelefoniaBO a partir do atributo id.
 */
public class TipoTabelaPrecoTelefoniaConverter<Pojo extends TipoTabelaPrecoTelefonia> extends PersistentConverter<Pojo> {

    /**
     * Same pojo type as TipoPrecoTelefoniaConverter, but looked up through a different BO name
     * string.
     */
    public TipoTabelaPrecoTelefoniaConverter() {
        super("tipoTabelaPrecoTelefoniaBO", "id");
    }
}
