/*
 * Binds the generic BO contract to ClassificacaoCliente subtypes without adding any operation.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.bo.BO;

public interface ClassificacaoClienteBO<Pojo extends ClassificacaoCliente> extends BO<Pojo> {
    
}
