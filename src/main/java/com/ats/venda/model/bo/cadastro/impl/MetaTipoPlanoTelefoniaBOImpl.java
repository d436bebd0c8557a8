/*
 * Validates telephony plan type targets: the parent checks run first, then the quantity must be
 * above zero, so value may be zero here while quantity is required. Returns true once the messages
 * pass trataMensagens.
 */
package com.ats.venda.model.bo.cadastro.impl;

import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.bo.cadastro.MetaTipoPlanoTelefoniaBO;
import com.ats.venda.model.pojo.telefonia.MetaTipoPlanoTelefonia;

public class MetaTipoPlanoTelefoniaBOImpl<Pojo extends MetaTipoPlanoTelefonia> extends MetaBOImpl<Pojo> implements MetaTipoPlanoTelefoniaBO<Pojo> {

	@Override
	public boolean valida(Pojo pojo) {

		super.valida(pojo);

		ListaMensagens msg = new ListaMensagens();

		ValidationUtil.maiorQueZero(pojo.getQuantidade(), "Meta", "Quantidade", msg);

		ValidationUtil.trataMensagens(msg);

		return true;
	}

}
