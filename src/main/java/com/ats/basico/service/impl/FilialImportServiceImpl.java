/*
 * Prepares a Filial for import. The inherited Pessoa preparation runs first, then the Filial's
 * Empresa is saved through the injected empresa BO.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;

public class FilialImportServiceImpl<Pojo extends Filial> extends PessoaImportServiceImpl<Pojo>
{
	private ModificationBO<Empresa> empresaBO;

	@Override
	public void preparaParaImportacao(Pojo pojo)
	{
		super.preparaParaImportacao(pojo);
		getEmpresaBO().salvaModificado(pojo.getEmpresa(), null);
	}

	/**
	 * Throws ConfigurationException when no empresa BO was injected. By then the Pessoa steps of
	 * preparaParaImportacao have already run.
	 */
	public ModificationBO<Empresa> getEmpresaBO()
	{
		if (empresaBO == null)
			throw new ConfigurationException("BO de empresa não configurado.");
		
		return empresaBO;
	}

	public void setEmpresaBO(ModificationBO<Empresa> empresaBO)
	{
		this.empresaBO = empresaBO;
	}
}
