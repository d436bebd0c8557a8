package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Contato;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para o contato.
 */
public class ContatoConverter<Pojo extends Contato> extends PersistentConverter<Pojo>{

	
	public ContatoConverter() {

        // Contacts are keyed by "id" through the "contatoBO" bean name.
        super("contatoBO", "id");
    }
}
