package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o enquadramento de IPI.    
 * @param <Pojo> - POJO Gerado
 */
public class EnquadramentoIPIConverter <Pojo extends EnquadramentoIPI> extends PersistentConverter<Pojo> {
	public EnquadramentoIPIConverter() {
        // Keyed by "codigo"; shares its type bound with CestConverter but uses another bean.
        super("enquadramentoIPIBO", "codigo");
    }
}
