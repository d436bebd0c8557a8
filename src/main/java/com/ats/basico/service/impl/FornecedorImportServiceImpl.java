/*
 * Prepares a Fornecedor for import by running the shared Pessoa preparation and then importing its
 * free fields through the injected CampoLivreEntidadeService.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;

public class FornecedorImportServiceImpl<Pojo extends Fornecedor> extends PessoaImportServiceImpl<Pojo>
{
	private CampoLivreEntidadeService campoLivreEntidadeService;

	@Override
	public void preparaParaImportacao(Pojo pojo)
	{
		super.preparaParaImportacao(pojo);
		getCampoLivreEntidadeService().importa(pojo);
	}
	
	/**
	 * Throws ConfigurationException if the service was never set. Because this check runs after
	 * the super call, the Pessoa changes are already applied when it fails.
	 */
	public CampoLivreEntidadeService getCampoLivreEntidadeService()
	{
		if (this.campoLivreEntidadeService == null) 
			throw new ConfigurationException("Serviço de campo livre não informado.");
		
		return campoLivreEntidadeService;
	}

	public void setCampoLivreEntidadeService(CampoLivreEntidadeService campoLivreEntidadeService)
	{
		this.campoLivreEntidadeService = campoLivreEntidadeService;
	}

}
