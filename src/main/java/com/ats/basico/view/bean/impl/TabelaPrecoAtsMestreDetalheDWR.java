/*
 * Adds two checks to the master-detail handling of price tables. A table key must be filled in
 * before the object is populated, and the same table cannot be included twice in the collection.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.SimpleAtsMestreDetalhe;

public class TabelaPrecoAtsMestreDetalheDWR<Pojo extends TabelaPreco> extends SimpleAtsMestreDetalhe<Pojo,ValidationService<Pojo>>
{
	@Override
	public void populaObjeto()
	{
		String chave = getChave();
		
		if (NullUtil.isEmpty(chave))
		{
			throw new ValidationException("O preenchimento do campo tabela é obrigatório.");
		}
		
		super.populaObjeto();
	}
	
	@Override
	public Boolean validaInclusaoMestreDetalhe()
	{
		// Duplicate detection uses the collection's contains, so it depends on how TabelaPreco
		// defines equality.
		if (getColecao().contains(getPojo()))
		{
			throw new ValidationException("A tabela selecionada já foi incluída.");
		}
	    return super.validaInclusaoMestreDetalhe();
	}
	
	
}
