package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o CSOSN.    
 * @param <Pojo> - POJO Gerado
 */
public class CSOSNConverter <Pojo extends CSOSN> extends PersistentConverter<Pojo> {
	public CSOSNConverter() {
        // CSOSN is keyed by "codigoCSOSN", so submitted values must carry that code.
        super("csosnBO", "codigoCSOSN");
    }
}
