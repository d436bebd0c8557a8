package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link Servico}
 */
public class ServicoConverter<Pojo extends Servico> extends PersistentConverter<Pojo> {

    /** Construtor padrão */
    public ServicoConverter() {
        // Generic, so subtypes of Servico reuse the same BO name and "codigo" key.
        super("servicoBO", "codigo");
    }

}
