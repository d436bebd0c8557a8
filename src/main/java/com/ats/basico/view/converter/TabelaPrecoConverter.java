package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a tabela de preço. 
 */
public class TabelaPrecoConverter<Pojo extends TabelaPreco> extends PersistentConverter<Pojo> {

    public TabelaPrecoConverter() {
        // Price tables are keyed by "id" through the "tabelaPrecoBO" bean name.
        super("tabelaPrecoBO", "id");
    }


}
