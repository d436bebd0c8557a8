package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a rota.    
 * @param <Pojo> - POJO Gerado
 */
public class RotaConverter <Pojo extends Rota> extends PersistentConverter<Pojo> {
	public RotaConverter() {
        // Routes are keyed by "id" through the "rotaBO" bean name.
        super("rotaBO", "id");
    }
}
