/*
 * Builds PessoaDecorator instances for the decorator framework, handing each one the three BOs
 * that were injected through the setters.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

public class PessoaDecoratorFactory extends DecoratorFactoryPlugin<Pessoa, PessoaDecorator>
{
	private PessoaBO<Pessoa> pessoaBO;
	private CidadeBO<Cidade> cidadeBO;
	private EstadoBO<Estado> estadoBO;

	@Override
	public PessoaDecorator decora(Pessoa target) {
		// Goes through the getters, so an unset BO throws ConfigurationException here instead of
		// leaving the decorator with a null field. As a result, every decorator this factory
		// builds has all three BOs.
		return new PessoaDecorator(target, getPessoaBO(), getCidadeBO(), getEstadoBO());
	}

	public PessoaBO<Pessoa> getPessoaBO()
	{
		// Same null check as the other two getters: the setters accept null, and only this read
		// fails.
		if(pessoaBO == null)
			throw new ConfigurationException("BO de pessoa não foi configurado.");
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO)
	{
		this.pessoaBO = pessoaBO;
	}

	public CidadeBO<Cidade> getCidadeBO()
	{
		if(cidadeBO == null)
			throw new ConfigurationException("BO de cidade não foi configurado.");
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO)
	{
		this.cidadeBO = cidadeBO;
	}

	public EstadoBO<Estado> getEstadoBO()
	{
		if(estadoBO == null)
			throw new ConfigurationException("BO de estado não foi configurado.");
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO)
	{
		this.estadoBO = estadoBO;
	}
}
