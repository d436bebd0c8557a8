/*
 * Supplies the PersistentXmlAdapter hooks for Pessoa. The description is the nome and the code is
 * the codigo, each null for a null value. References are rebuilt as bare Pessoa objects carrying
 * only the id.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

public class PessoaXmlAdapter<BoundType extends Pessoa> extends PersistentXmlAdapter<BoundType>
{

	@Override
	protected String descreve(BoundType v)
	{
		return v == null ? null : v.getNome();
	}

	@Override
	protected String getCodigo(BoundType v)
	{
		return v == null ? null : v.getCodigo();
	}

	@SuppressWarnings("unchecked")
	@Override
	public BoundType criaInstanciaObjeto(String tipo, long id)
	{
		Pessoa item = new Pessoa();
		item.setId(id);
		
		return (BoundType) item; 
	}

}
