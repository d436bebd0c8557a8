package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o estado.    
 * @param <Pojo> - POJO Gerado
 */
public class EstadoConverter <Pojo extends Estado> extends PersistentConverter<Pojo> {
	public EstadoConverter() {
        // States are keyed by "id" through the "estadoBO" bean name.
        super("estadoBO", "id");
    }
}
