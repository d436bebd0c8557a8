package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Empresa;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a empresa.
 */
public class EmpresaConverter<Pojo extends Empresa> extends PersistentConverter<Pojo>{

	
	public EmpresaConverter() {

        // Companies are keyed by "codigo" through the "empresaBO" bean name.
        super("empresaBO", "codigo");
    }
}
