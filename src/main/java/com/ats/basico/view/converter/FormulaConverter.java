package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Formula;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id </i> em Instância e vice-versa, para a fórmula.    
 * @param <Pojo> - POJO Gerado
 */
public class FormulaConverter <Pojo extends Formula> extends PersistentConverter<Pojo> {
	public FormulaConverter() {
        // Formulas are keyed by "id" through the "formulaBO" bean name.
        super("formulaBO", "id");
    }
}
