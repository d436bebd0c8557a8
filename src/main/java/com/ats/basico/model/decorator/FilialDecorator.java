package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Filial;

/**
 * Decorator de uma pessoa Filial.
 */
public class FilialDecorator extends PessoaDecorator{

    /**
     * Adds nothing to PessoaDecorator; all behaviour comes from it.
     */
    public FilialDecorator(Filial target) {
        super(target);
    }
}
