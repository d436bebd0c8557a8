/*
 * Address business rules that work with the injected CidadeBO and CepBO, which must be set through
 * their setters. inclui registers the CEP first when no stored address uses it. preparaEndereco
 * merges an incoming address into its stored copy and resolves its city and CEP. Queries by CEP go
 * through the EnderecoDAO cast of the generic DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.dao.EnderecoDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.enumeration.TipoLogradouro;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;

public class EnderecoBOImpl<Pojo extends Endereco> extends GenericBO<Pojo, Long> implements EnderecoBO<Pojo> {

	private static final long serialVersionUID = -7716952827869306762L;
	private static final Logger logger = Logger.getLogger(EnderecoBOImpl.class);
	private CidadeBO<Cidade> cidadeBO;
	private CepBO<Cep> cepBO;

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Collection<Endereco> buscaEnderecosPeloCEP(Cep cep) {
		logger.debug("EXECUTANDO buscaEnderecosPeloCEP(Cep cep);");
		// A null CEP yields an empty raw list without reaching the DAO.
		return (cep == null) ? Collections.EMPTY_LIST : ((EnderecoDAO) getDao()).listaPeloCEP(cep);
	}

	@Override
	public Endereco retornaEnderecoPeloCEP(Cep cep) {
		logger.debug(new StringBuilder("EXECUTANDO retornaEnderecoPeloCEP(").append(cep).append(");").toString());
		Endereco endereco = null;
		if (cep != null) {
			endereco = this.getEnderecoDAO().retornaEnderecoPeloCEP(cep);
		}
		return endereco;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inclui(Pojo pojo) {
		// The CEP is included and reloaded only when no stored address uses it. Any failure there
		// is logged and swallowed, so the address is still included with the CEP it had.
		Endereco endereco = pojo;

		// se não existir um endereco com o cep escolhido, inclui
		Cep cep = pojo.getCep();
		if (cep != null) {
			try {
				endereco = this.retornaEnderecoPeloCEP(cep);
				if (endereco == null) {
					this.getCepBO().inclui(cep);
					cep = this.getCepBO().busca(cep);
					pojo.setCep(cep);
				}
			} catch (Exception e) {
				logger.error("Falha ao incluir pelo CEP.", e);
			}
		}
		super.inclui(pojo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null) {
			// The default type is set before the parent's defaults run; a null pojo is passed
			// straight to the parent.
			pojo.setTipo(TipoLogradouro.RUA.toString());

		}
		return super.preencheDefaults(pojo);
	}

	public CepBO<Cep> getCepBO() {
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	protected Cep preparaCEP(Cep cep) {

		if (cep != null && !NullUtil.isEmpty(cep.getNumero())) {
			// A CEP with a number is replaced by the one CepBO finds or creates for that number;
			// otherwise it is returned as is, null included.
			return this.getCepBO().buscaCriaNumeroCep(cep.getNumero());
		}

		return cep;
	}
	
	@Override
	public Endereco preparaEndereco(Endereco endereco) {
		if (endereco == null) {
			return null;
		}
		
		Endereco ed = null;
		// With an id, the given object is detached and the stored copy is loaded. The incoming
		// values are then copied onto the stored copy, which is what gets returned.
		if (endereco.getId() != null) {
			this.desanexa(endereco);
			ed = (Endereco) this.buscaPeloId(endereco.getId());
		}

		if (ed != null) {
			this.copiaEndereco(endereco, ed);
			endereco = ed;
		}

		Cidade cidade = null;
		Cep cep = null;

		// busca a cidade cadastrada e prepara o cep do endereco
		cidade = endereco.getCidade();
		if (cidade != null) {
			// The city becomes whatever CidadeBO.busca returns, which may be null.
			cidade = this.getCidadeBO().busca(cidade);
		}

		endereco.setCidade(cidade);
		cep = this.preparaCEP(endereco.getCep());

		endereco.setCep(cep);

		return endereco;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo == null) { return; }
		if (pojo.getCidade() != null) {
			// The name is discarded; the call exists only for its effect of reaching the city
			// before display.
			pojo.getCidade().getNome();
		}
	}

	@Override
	public void copiaEndereco(Endereco origem, Endereco destino) {
		// Id and version are excluded, so the destination keeps its identity and version.
		ClassUtil.copiaPropriedadesExceto(origem, destino, new String[] { "id", "version" });

	}

	@Override
	public Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro, String numero, String tipo, String complemento) {
		return (Pojo) ((EnderecoDAO) getDao()).buscaEndereco(cidade, cep, bairro, logradouro, numero, tipo, complemento);
	}
	
	private EnderecoDAO<Endereco> getEnderecoDAO() {
		return (EnderecoDAO<Endereco>) this.getDao();
	}
	
}
