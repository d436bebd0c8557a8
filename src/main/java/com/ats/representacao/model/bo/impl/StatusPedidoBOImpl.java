/*
 * Implements StatusPedidoBO entirely through GenericBO with Long ids; the Pojo parameter lets
 * StatusPedido subclasses reuse it.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.pojo.StatusPedido;

public class StatusPedidoBOImpl<Pojo extends StatusPedido> extends GenericBO<Pojo, Long> implements StatusPedidoBO<Pojo> {

	private static final long serialVersionUID = 1L;
}
