package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Aplicacao}
 */
public class AplicacaoConverter extends PersistentConverter<Aplicacao>{

    /** Construtor padrão */ 
    public AplicacaoConverter() {
        // Aplicacao is keyed by "id", while converters such as ItemConverter pass "codigo".
        super("aplicacaoBO", "id");
    }

}
