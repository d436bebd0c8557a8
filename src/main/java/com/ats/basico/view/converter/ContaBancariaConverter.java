package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a conta Bancária.
 */
public class ContaBancariaConverter <Pojo extends ContaBancaria> extends PersistentConverter<Pojo>{
	
	public ContaBancariaConverter() {
        // Bank accounts are keyed by "id", unlike banks and agencies, which use "codigo".
        super("contaBancariaBO", "id");
    }

}
