package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Transportadora;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a transportadora.    
 * @param <Pojo> - POJO Gerado
 */
public class TransportadoraConverter <Pojo extends Transportadora> extends PersistentConverter<Pojo> {
	public TransportadoraConverter() {
        // Carriers are keyed by "codigo", passed with the "transportadoraBO" bean name.
        super("transportadoraBO", "codigo");
    }
}
