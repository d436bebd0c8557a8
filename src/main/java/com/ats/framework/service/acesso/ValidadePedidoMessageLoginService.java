/*
 * Adds an expired-orders check and message emission to the post-login listener contract.
 */
package com.ats.framework.service.acesso;

import com.ats.framework.model.pojo.acesso.Usuario;

public interface ValidadePedidoMessageLoginService extends PostLoginListener {
	Boolean isPedidosExpirados(final Usuario usuario);
	void emitiMensagem();
}
