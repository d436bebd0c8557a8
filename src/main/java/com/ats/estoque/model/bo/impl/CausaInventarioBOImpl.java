/*
 * Validates inventory-cause records: an empty description adds an error to a message list, the
 * list is handed to ValidationUtil.trataMensagens, and then the generic GenericBO validation runs.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.CausaInventarioBO;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class CausaInventarioBOImpl<Pojo extends CausaInventario> extends GenericBO<Pojo, Long>
		implements CausaInventarioBO<Pojo> {

	private static final long serialVersionUID = 6091559010458779418L;

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens listaMensagens = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			listaMensagens.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}

		// This runs before super.valida, so the description error is handled ahead of any generic
		// check.
		ValidationUtil.trataMensagens(listaMensagens);
		return super.valida(pojo);
	}
}
