/*
 * Validates a city in a master-detail form: the only rule is that its name is filled in, and no
 * default values are set.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.service.CidadeMestreDetalheValidationService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class CidadeMestreDetalheValidationServiceImpl<Pojo extends Cidade> extends AbstractValidationService<Pojo>
		implements CidadeMestreDetalheValidationService<Pojo> {

	/** Serial version ID. */
	private static final long serialVersionUID = 2021453888628628053L;

	@Override
	public boolean valida(Pojo cidade, String descricao, ListaMensagens msg) {

		// On an empty name one error is added and false is returned at once; descricao is not used
		// in the message.
		if (NullUtil.isEmpty(cidade.getNome())) {
			msg.adicionarErro("O preenchimento do campo cidade é obrigatório.");
			return false;
		}
		return true;
	}

	@Override
	public void preencheValoresDefault(Pojo obj) {}

}
