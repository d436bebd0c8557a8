/*
 * Readies a Pessoa graph for import by clearing the ids of its phones, addresses and TipoPessoa
 * and reconciling its child collections with existing records. preparaParaImportacao(Pojo) is the
 * entry point that subclasses call first. It dispatches to overloads for Telefone, TipoPessoa and
 * Endereco; each accepts null and returns the object to set back on the owner. Contatos and Fisica
 * dependentes have their version cleared and are passed to the pessoa BO's
 * atualizaExistentesColecaoFilha. The pessoa and endereco BOs are injected by setter, and their
 * getters throw ConfigurationException when unset.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.service.PessoaImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.service.importacao.impl.AbstractImportService;
import com.ats.framework.util.NullUtil;

public class PessoaImportServiceImpl<Pojo extends Pessoa> extends AbstractImportService<Pojo> implements PessoaImportService<Pojo>
{
	private ModificationBO<Pojo> pessoaBO;
	private EnderecoBO<Endereco> enderecoBO;

	@Override
	public void preparaParaImportacao(Pojo pojo)
	{
		pojo.setTelefone(this.preparaParaImportacao(pojo.getTelefone()));
		pojo.setCelular(this.preparaParaImportacao(pojo.getCelular()));
		pojo.setFax(this.preparaParaImportacao(pojo.getFax()));
		pojo.setTipoPessoa(this.preparaParaImportacao(pojo.getTipoPessoa()));
		pojo.setEndereco(this.preparaParaImportacao(pojo.getEndereco()));

		// A null or empty contato list skips both the loop and the BO call. The pessoa BO is
		// therefore only consulted when there are contatos or dependentes.
		if (!NullUtil.isEmpty(pojo.getContatos()))
		{
			for (Contato contato : pojo.getContatos())
			{
				// Only the version is cleared and the id is kept, unlike the phones and addresses,
				// whose ids are reset.
				contato.setVersion(null);
				contato.setTelefone(this.preparaParaImportacao(contato.getTelefone()));
				contato.setCelular(this.preparaParaImportacao(contato.getCelular()));
				contato.setFax(this.preparaParaImportacao(contato.getFax()));
			}

			// Atualiza os contatos já existentes antes de salvar.
			getPessoaBO().atualizaExistentesColecaoFilha(null, pojo.getContatos());
		}
	}

	protected Endereco preparaParaImportacao(Endereco endereco)
	{
		if (endereco != null)
		{
			endereco.setId(null);
			// The result of preparaEndereco replaces the passed instance, so callers must store
			// the returned value.
			endereco = getEnderecoBO().preparaEndereco(endereco);
		}
		
		return endereco;
	}
	
	protected TipoPessoa preparaParaImportacao(TipoPessoa tipoPessoa)
	{
		if (tipoPessoa != null)
			tipoPessoa.setId(null);
			
		// instanceof is false for null, so a null tipoPessoa skips both branches and is returned
		// as null.
		if (tipoPessoa instanceof Juridica)
		{
			Juridica juridica = (Juridica) tipoPessoa;
			preparaParaImportacao(juridica);
		}
		else if (tipoPessoa instanceof Fisica)
		{
			Fisica fisica = (Fisica) tipoPessoa;
			preparaParaImportacao(fisica);
		}
		
		return tipoPessoa;
	}
	
	/**
	 * No further preparation is done for a juridical person beyond the id reset.
	 */
	private void preparaParaImportacao(Juridica juridica)
	{
	}

	/**
	 * As with contatos, each dependente keeps its id and loses only its version before the BO
	 * reconciles the list.
	 */
	protected void preparaParaImportacao(Fisica fisica)
	{
		if (!NullUtil.isEmpty(fisica.getDependentes()))
		{
			for (Dependente dependente : fisica.getDependentes())
			{
				dependente.setVersion(null);
			}

			// Atualiza os dependentes já existentes antes de salvar.
			getPessoaBO().atualizaExistentesColecaoFilha(null, fisica.getDependentes());
		}
	}

	protected Telefone preparaParaImportacao(Telefone telefone)
	{
		if (telefone != null)
			telefone.setId(null);
		
		return telefone;
	}

	public ModificationBO<Pojo> getPessoaBO()
	{
		if (pessoaBO == null)
			throw new ConfigurationException("BO de pessoa não informado.");
		
		return pessoaBO;
	}

	public void setPessoaBO(ModificationBO<Pojo> pessoaBO)
	{
		this.pessoaBO = pessoaBO;
	}

	public EnderecoBO<Endereco> getEnderecoBO()
	{
		if (enderecoBO == null)
			throw new ConfigurationException("BO de endereço não informado.");
		
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO)
	{
		this.enderecoBO = enderecoBO;
	}

}
