/*
 * Prepares a Vendedor for import by applying the Pessoa preparation and then saving all of its
 * Filiais in one salvaModificados call on the injected filial BO.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;

public class VendedorImportServiceImpl<Pojo extends Vendedor> extends PessoaImportServiceImpl<Pojo>
{
	private ModificationBO<Filial> filialBO;

	@Override
	public void preparaParaImportacao(Pojo pojo)
	{
		super.preparaParaImportacao(pojo);
		getFilialBO().salvaModificados(pojo.getFiliais());
	}
	
	/**
	 * Throws ConfigurationException when no filial BO was set. The Pessoa preparation has already
	 * run by then.
	 */
	public ModificationBO<Filial> getFilialBO()
	{
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não informado.");
		
		return filialBO;
	}

	public void setFilialBO(ModificationBO<Filial> filialBO)
	{
		this.filialBO = filialBO;
	}
}
