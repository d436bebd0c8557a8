package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o tipo de fornecedor.    
 * @param <Pojo> - POJO Gerado
 */
public class TipoFornecedorConverter <Pojo extends TipoFornecedor> extends PersistentConverter<Pojo> {
	public TipoFornecedorConverter() {
        // Supplier types are keyed by "id", unlike suppliers themselves, which use "codigo".
        super("tipoFornecedorBO", "id");
    }
}
