package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o vendedor.    
 * @param <Pojo> - POJO Gerado
 */
public class VendedorConverter <Pojo extends Vendedor> extends PersistentConverter<Pojo> {
	public VendedorConverter() {
        // Salespeople are keyed by "codigo", passed with the "vendedorBO" bean name.
        super("vendedorBO", "codigo");
    }
}
