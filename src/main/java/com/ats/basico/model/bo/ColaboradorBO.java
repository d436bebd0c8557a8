/*
 * Binds the person contract PessoaBO to Colaborador subtypes with no further operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Colaborador;

public interface ColaboradorBO<Pojo extends Colaborador> extends PessoaBO<Pojo> {
    
}
