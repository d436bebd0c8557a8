package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a agência bancária.    
 * @param <Pojo> - POJO Gerado
 */
public class AgenciaBancariaConverter <Pojo extends AgenciaBancaria> extends PersistentConverter<Pojo> {
	public AgenciaBancariaConverter() {
        // The bean name and the "codigo" key must stay in step with AgenciaBancaria.
        super("agenciaBancariaBO", "codigo");
    }
}
