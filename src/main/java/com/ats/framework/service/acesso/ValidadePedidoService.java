package com.ats.framework.service.acesso;

import com.ats.framework.model.pojo.acesso.Usuario;

/**
 * Serviço de validação de pedidos expirados
 *
 */
public interface ValidadePedidoService {
	Boolean isPedidosExpirados(final Usuario usuario);

	/**
	 * Takes only the user, with no branch argument.
	 */
	Boolean contemAcessoVendaEstoqueOutraFilial(final Usuario usuario);
}
