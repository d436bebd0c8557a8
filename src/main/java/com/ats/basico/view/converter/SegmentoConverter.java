package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o segmento.    
 * @param <Pojo> - POJO Gerado
 */
public class SegmentoConverter <Pojo extends Segmento> extends PersistentConverter<Pojo> {
	public SegmentoConverter() {
        // Market segments are keyed by "id" through the "segmentoBO" bean name.
        super("segmentoBO", "id");
    }
}
