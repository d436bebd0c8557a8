package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o CST.    
 * @param <Pojo> - POJO Gerado
 */
public class CSTConverter <Pojo extends CST> extends PersistentConverter<Pojo> {
	public CSTConverter() {
        // CST is keyed by "codigoCST"; the bean name is passed as written.
        super("cSTBO", "codigoCST");
    }
}
