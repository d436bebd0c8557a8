/*
 * Master-detail handler for rota entries that adds two checks to the inherited flow: the key must
 * be filled before the object is populated, and a route already in the collection cannot be
 * included again.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.SimpleAtsMestreDetalhe;

public class RotaAtsMestreDetalheDWR<Pojo extends Rota> extends SimpleAtsMestreDetalhe<Pojo, ValidationService<Pojo>>{

	@Override
	public void populaObjeto() {
		String chave = getChave();
		
		if(NullUtil.isEmpty(chave))
			throw new ValidationException("O preenchimento do campo rota é obrigatório.");
			
		
		super.populaObjeto();
	}

	@Override
	public Boolean validaInclusaoMestreDetalhe() {
		// Duplicates are found through the collection's contains.
		if(getColecao().contains(getPojo()))
			throw new ValidationException("A rota selecionada já foi incluída.");
		return super.validaInclusaoMestreDetalhe();
	}
}
