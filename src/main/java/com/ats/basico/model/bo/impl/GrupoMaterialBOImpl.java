/*
 * Applies GenericBO behaviour to GrupoMaterial records, only defaulting new records to active when
 * shown.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.GrupoMaterialBO;
import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;

public class GrupoMaterialBOImpl<Pojo extends GrupoMaterial> extends GenericBO<Pojo, Long> implements GrupoMaterialBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public void inicializaParaExibicao(Pojo model) {
		if (model == null) {
			return;
		}

		// Only a new record (no id) with ativo unset is marked active, so a false value on an
		// existing record is never overwritten.
		if (model.getId() == null && model.getAtivo() == null) {
			model.setAtivo(true);
		}
	}

}
