package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para o CEST.    
 * @param <Pojo> - POJO Gerado
 */
public class CestConverter <Pojo extends EnquadramentoIPI> extends PersistentConverter<Pojo> {
	public CestConverter() {
        // The type bound is EnquadramentoIPI, while lookup goes through "cestBO" by "codigo".
        super("cestBO", "codigo");
    }
}
