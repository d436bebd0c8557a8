package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o CNAE.    
 * @param <Pojo> - POJO Gerado
 */
public class CnaeConverter <Pojo extends Cnae> extends PersistentConverter<Pojo> {
	public CnaeConverter() {
        // CNAE is keyed by "codigoCnae", with the bean name given verbatim.
        super("cnaeBO", "codigoCnae");
    }
}
