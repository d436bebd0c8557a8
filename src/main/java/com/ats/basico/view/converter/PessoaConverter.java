package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a pessoa.
 */
public class PessoaConverter<Pojo extends Pessoa> extends PersistentConverter<Pojo> {

    public PessoaConverter() {
        // People are keyed by "codigo" through the "pessoaBO" bean name.
        super("pessoaBO", "codigo");
    }

}
