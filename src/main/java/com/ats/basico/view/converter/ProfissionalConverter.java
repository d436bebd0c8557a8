package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o profissional.    
 * @param <Pojo> - POJO Gerado
 */
public class ProfissionalConverter <Pojo extends Profissional> extends PersistentConverter<Pojo> {
	public ProfissionalConverter() {
        // Professionals are keyed by "codigo", with the bean name used exactly as written.
        super("profissinalBO", "codigo");
    }
}
