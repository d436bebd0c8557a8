/*
 * Converter for Relatorio that hands the base PersistentConverter the names "relatorioBO" and
 * "id".
 */
package com.ats.relatorio.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.relatorio.model.pojo.Relatorio;

public class RelatorioIdConverter extends PersistentConverter <Relatorio> {

    public RelatorioIdConverter() {
        super("relatorioBO", "id");
    }
}
