package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link MensagemTributaria}
 */
public class MensagemTributariaConverter extends PersistentConverter<MensagemTributaria> {

    /** Construtor padrão */ 
    public MensagemTributariaConverter() {
        // MensagemTributaria is keyed by "id", while ItemConverter and ProdutoConverter pass
        // "codigo".
        super("mensagemTributariaBO", "id");
    }

}
