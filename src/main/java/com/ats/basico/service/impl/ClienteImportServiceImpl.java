/*
 * Prepares a Cliente for import by running the shared Pessoa preparation, then preparing its
 * billing and delivery addresses, saving its Vendedor and Transportadora through their own
 * business objects and importing its free fields. The three collaborators are injected by setters.
 * Each getter throws ConfigurationException when its field was never set, so preparation stops at
 * the first missing collaborator it reaches.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;

public class ClienteImportServiceImpl<Pojo extends Cliente> extends PessoaImportServiceImpl<Pojo>
{
	private ModificationBO<Vendedor> vendedorBO;
	private ModificationBO<Transportadora> transportadoraBO;
	private CampoLivreEntidadeService campoLivreEntidadeService;

	@Override
	public void preparaParaImportacao(Pojo pojo)
	{
		super.preparaParaImportacao(pojo);
		
		// The inherited Endereco overload clears the id and replaces the address with the endereco
		// BO's prepared result. A null address comes back as null.
		pojo.setEnderecoCobranca(preparaParaImportacao(pojo.getEnderecoCobranca()));
		pojo.setEnderecoEntrega(preparaParaImportacao(pojo.getEnderecoEntrega()));
		
		// The vendedor is saved before the transportadora, so a missing vendedor BO throws before
		// anything is saved for the transportadora.
		getVendedorBO().salvaModificado(pojo.getVendedor(), null);
		getTransportadoraBO().salvaModificado(pojo.getTransportadora(), null);
		
		// Free-field import runs last, after the addresses and the related people have been
		// handled.
		getCampoLivreEntidadeService().importa(pojo);
	}
	
	public ModificationBO<Vendedor> getVendedorBO()
	{
		if (vendedorBO == null)
			throw new ConfigurationException("BO de vendedor não informado.");
		
		return vendedorBO;
	}

	public void setVendedorBO(ModificationBO<Vendedor> vendedorBO)
	{
		this.vendedorBO = vendedorBO;
	}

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

	public ModificationBO<Transportadora> getTransportadoraBO()
	{
		if (transportadoraBO == null)
			throw new ConfigurationException("BO de transportadora não informado.");
		
		return transportadoraBO;
	}

	public void setTransportadoraBO(ModificationBO<Transportadora> transportadoraBO)
	{
		this.transportadoraBO = transportadoraBO;
	}

}
