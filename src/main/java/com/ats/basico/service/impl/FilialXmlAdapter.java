/*
 * Rebuilds XML references as bare Filial objects with only the given id set. The tipo argument is
 * ignored.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Filial;

public class FilialXmlAdapter<BoundType extends Filial> extends PessoaXmlAdapter<BoundType>
{

	@SuppressWarnings("unchecked")
	@Override
	public BoundType criaInstanciaObjeto(String tipo, long id)
	{
		Filial item = new Filial();
		item.setId(id);
		
		return (BoundType) item;
	}
}
