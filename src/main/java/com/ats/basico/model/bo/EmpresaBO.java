/*
 * Binds the person contract PessoaBO to Empresa subtypes with no further operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Empresa;

public interface EmpresaBO<Pojo extends Empresa> extends PessoaBO<Pojo> {
    
}
