package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Realiza a conversão <i>Id</i> em Instância e vice-versa, para a pessoa.
 */
public class PessoaConverter<Pojo extends Pessoa> extends PersistentConverter<Pojo> {

    public PessoaConverter() {
        // People are keyed by "codigo" through the "pessoaBO" bean name.
        super("pessoaBO", "codigo");
    }

    /**
     * The person itself, not the Pessoa proxy the session may already hold for it, so that a field
     * typed Cliente, Fornecedor or Transportadora takes it.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Pojo realizaLookup(final BO<Pojo> bo, final String chave) {
        return (Pojo) PersistentUtil.deproxy(super.realizaLookup(bo, chave), Pessoa.class);
    }

}
