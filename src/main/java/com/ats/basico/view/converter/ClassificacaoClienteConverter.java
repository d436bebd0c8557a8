package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a classificacao Cliente.
 */
public class ClassificacaoClienteConverter<Pojo extends ClassificacaoCliente> extends PersistentConverter<Pojo>{

	 public ClassificacaoClienteConverter() {
	        // Classification is keyed by "id"; both strings reach the base converter as written.
	        super("classificacaoClienteBO", "id");
	    }


}
