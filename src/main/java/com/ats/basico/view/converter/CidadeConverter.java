package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a cidade.    
 * @param <Pojo> - POJO Gerado
 */
public class CidadeConverter <Pojo extends Cidade> extends PersistentConverter<Pojo> {
	public CidadeConverter() {
        // Cities are keyed by their "id" property, passed with the "cidadeBO" bean name.
        super("cidadeBO", "id");
    }
}
