package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Pais;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o país.    
 * @param <Pojo> - POJO Gerado
 */
public class PaisConverter <Pojo extends Pais> extends PersistentConverter<Pojo> {
	public PaisConverter() {
        // Countries are keyed by "id" through the "paisBO" bean name.
        super("paisBO", "id");
    }
}
