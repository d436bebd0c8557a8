/*
 * Rejects a subgroup whose name is empty, adding one error message.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class SubGrupoValidationService<Pojo extends SubGrupo> extends AbstractValidationService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		if (NullUtil.isEmpty(pojo.getNome())) {
			msg.adicionarErro("A descrição do subgrupo não pode ficar em branco. Preencha a descrição e tente novamente.");	
		}
		// The result reflects the whole shared list, so errors added earlier by other validators
		// also make this return false.
		return !msg.contemErros();
	}
}
