package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para o histórico contábil.
 */
public class HistoricoContabilConverter<Pojo extends HistoricoContabil> extends PersistentConverter<Pojo>{
	
	public HistoricoContabilConverter() {
        // Accounting history entries are keyed by "id" through the "historicoContabilBO" bean.
        super("historicoContabilBO", "id");
    }

}
