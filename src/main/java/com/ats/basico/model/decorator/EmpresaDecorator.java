/*
 * Wraps an Empresa and keeps the inherited Pessoa decorator behaviour unchanged.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Empresa;

/**
 * Wrapper para empresa.
 */
public class EmpresaDecorator extends PessoaDecorator{

    public EmpresaDecorator(Empresa target) {
        super(target);
    }

}
