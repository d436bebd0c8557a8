package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para o CFOP.    
 * @param <Pojo> - POJO Gerado
 */
public class CFOPConverter <Pojo extends CFOP> extends PersistentConverter<Pojo> {
	public CFOPConverter() {
        // CFOP is keyed by the "cfop" property rather than an id.
        super("cFOPBO", "cfop");
    }
}
