package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o fornecedor.    
 * @param <Pojo> - POJO Gerado
 */
public class FornecedorConverter <Pojo extends Fornecedor> extends PersistentConverter<Pojo> {
	public FornecedorConverter() {
        // Suppliers are keyed by "codigo", while supplier types are keyed by "id".
        super("fornecedorBO", "codigo");
    }
}
