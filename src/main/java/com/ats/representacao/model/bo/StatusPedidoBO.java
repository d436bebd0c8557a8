/*
 * Business-object contract for StatusPedido, adding nothing to the inherited generic BO
 * operations.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.representacao.model.pojo.StatusPedido;

public interface StatusPedidoBO<Pojo extends StatusPedido> extends BO<Pojo> {

}
