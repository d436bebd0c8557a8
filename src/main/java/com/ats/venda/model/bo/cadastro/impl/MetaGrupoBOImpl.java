/*
 * Validates group targets by running the parent checks first, then requiring the value to be above
 * zero, so a group target needs a positive value while quantity may be zero.
 */
package com.ats.venda.model.bo.cadastro.impl;

import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.bo.cadastro.MetaGrupoBO;
import com.ats.venda.model.pojo.MetaGrupo;

public class MetaGrupoBOImpl<Pojo extends MetaGrupo> extends MetaBOImpl<Pojo> implements MetaGrupoBO<Pojo> {

	@Override
	public boolean valida(Pojo pojo) {

		super.valida(pojo);

		ListaMensagens msg = new ListaMensagens();

		ValidationUtil.maiorQueZero(pojo.getValor(), "Meta", "Valor", msg);

		ValidationUtil.trataMensagens(msg);

		return true;
	}

}
