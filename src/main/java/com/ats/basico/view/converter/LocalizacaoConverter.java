package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Localizacao}
 */
public class LocalizacaoConverter<Pojo extends Localizacao> extends PersistentConverter<Pojo> {

    /** Construtor padrão */ 
    public LocalizacaoConverter() {
        // Generic, so subtypes of Localizacao reuse the same BO name and "codigo" key.
        super("localizacaoBO", "codigo");
    }

}
