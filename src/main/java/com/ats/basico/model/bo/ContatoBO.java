/*
 * Binds the generic BO contract to Contato subtypes with no further operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Contato;
import com.ats.framework.model.bo.BO;

public interface ContatoBO<Pojo extends Contato> extends BO<Pojo> {
    
}
