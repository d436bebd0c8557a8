package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.TipoLoja;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o tipo de loja.    
 * @param <Pojo> - POJO Gerado
 */
public class TipoLojaConverter <Pojo extends TipoLoja> extends PersistentConverter<Pojo> {
	public TipoLojaConverter() {
        // Store types are keyed by "id" through the "tipoLojaBO" bean name.
        super("tipoLojaBO", "id");
    }
}
