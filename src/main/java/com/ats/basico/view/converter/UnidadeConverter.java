package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a unidade.    
 * @param <Pojo> - POJO Gerado
 */
public class UnidadeConverter <Pojo extends Unidade> extends PersistentConverter<Pojo> {
	public UnidadeConverter() {
        // Units are keyed by their "unidade" property rather than an id or code.
        super("unidadeBO", "unidade");
    }
}
