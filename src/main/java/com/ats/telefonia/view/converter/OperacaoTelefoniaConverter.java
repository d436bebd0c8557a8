package com.ats.telefonia.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

/**
 * Converter de OperacaoTelefonia, obtida pelo operacaoTelefoniaBO a partir do atributo id.
 */
public class OperacaoTelefoniaConverter<Pojo extends OperacaoTelefonia> extends PersistentConverter<Pojo> {
    /**
     * Bean name and key attribute are plain strings, so renames elsewhere are not compile-checked.
     */
    public OperacaoTelefoniaConverter() {
        super("operacaoTelefoniaBO", "id");
    }
}
