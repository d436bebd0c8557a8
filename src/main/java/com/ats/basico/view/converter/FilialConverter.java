package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a Filial.
 */
public class FilialConverter<Pojo extends Filial> extends PersistentConverter<Pojo>{

	
	public FilialConverter() {

        // Branches are keyed by "codigo" through the "filialBO" bean name.
        super("filialBO", "codigo");
    }
}
