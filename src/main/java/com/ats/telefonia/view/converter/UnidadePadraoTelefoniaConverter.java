package com.ats.telefonia.view.converter;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de Unidade, obtida pelo unidadeBO a partir do atributo unidade.
 */
public class UnidadePadraoTelefoniaConverter<Pojo extends Unidade> extends PersistentConverter<Pojo> {

    /**
     * Key attribute here is unidade, not id as in the other telefonia converters.
     */
    public UnidadePadraoTelefoniaConverter() {
        super("unidadeBO", "unidade");
    }
}
