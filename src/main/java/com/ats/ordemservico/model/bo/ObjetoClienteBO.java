/*
 * Binds BO to ObjetoCliente subtypes without adding any operations.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

public interface ObjetoClienteBO<Pojo extends ObjetoCliente> extends BO<Pojo> {

}
