/*
 * Applies the business rules for bank branches on top of GenericBO. Insert and update first pass
 * the branch's address through the injected EnderecoBO, and validation normalizes the branch code
 * and requires a bank, code, check digit and name. Lookups either scan every stored branch, walk
 * the branches of a bank reloaded through the injected BancoBO, or delegate to the DAO from
 * getDao(). Both collaborating BOs arrive through setters and must be set before the methods that
 * use them.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.dao.AgenciaBancariaDAO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementa BO de os metodos genericos de Agencia Bancaria
 * 
 */
public class AgenciaBancariaBOImpl<Pojo extends AgenciaBancaria> extends GenericBO<Pojo, Long> implements AgenciaBancariaBO<Pojo> {

	private static final long serialVersionUID = 9082277955636122303L;

	private static final Logger logger = Logger.getLogger(AgenciaBancariaBOImpl.class);

	/**
	 * Used by inclui and altera. It is read without a null check, so it must be injected before
	 * either of them runs.
	 */
	private EnderecoBO<Endereco> enderecoBO;
	/**
	 * Needed only by the buscaPeloCodigo overloads. It is read through getBancoBO, which throws
	 * ConfigurationException while it is unset.
	 */
	private BancoBO<Banco> bancoBO;

	// ####################################################################################################################
	// ##
	// ## OPERACOES DE EXCLUSO, INCLUSO, ALTERACAO, VALIDACAO E LIMPEZA
	// ##
	// ####################################################################################################################
	@Override
	public void inclui(Pojo pojo) {
		logger.debug("EXECUTA o metodo incluir da Classe BancoBOImpl");
		
		// On insert the address id is cleared, so preparaEndereco never receives an existing id
		// here. altera keeps the id.
		if (pojo.getEndereco() != null) {
			pojo.getEndereco().setId(null);
		}
		
		//Seta o endereco preparado na agencia
		pojo.setEndereco(getEnderecoBO().preparaEndereco(pojo.getEndereco()));

		super.inclui(pojo);
	}
	
	@Override
	public void altera(Pojo pojo) {
		
		//Seta o endereco preparado na agencia
		pojo.setEndereco(getEnderecoBO().preparaEndereco(pojo.getEndereco()));

		super.altera(pojo);	
	}

	@Override
	public boolean exclui(Pojo pojo) {
		return super.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		
		// The code is normalized with StringUtil.strZero to width 4 before the rule chain runs, so
		// the checks and the later save both see the normalized value. An empty code is left for
		// validaCampoNaoVazio to report.
		if(!NullUtil.isEmpty(pojo.getCodigo())){
			pojo.setCodigo(StringUtil.strZero(pojo.getCodigo(), 4));
		}
		
	    new ValidationDSL()
	    .validaCampoNaoNulo("Banco",pojo.getBanco())
		.validaCampoNaoVazio("Ag\u00eancia",pojo.getCodigo())
		.validaCampoNaoVazio("D\u00edgito",pojo.getDv())
		.validaCampoNaoVazio("Nome",pojo.getNome())
		.valida();
		
		return super.valida(pojo);
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setBanco(null);
		pojo.setCodigo(null);
		pojo.setContasBancaria(new ArrayList<>());
		pojo.setDv("");
		// A fresh Endereco is used rather than null, so a cleared branch still has an address
		// object for inclui and altera to prepare.
		pojo.setEndereco(new Endereco());
		pojo.setNome("");
		return super.limpa(pojo);
	}

	// ####################################################################################################################
	// ##
	// ## SETTERS E GETTERS DE OUTROS BOs
	// ##
	// ####################################################################################################################
	public EnderecoBO<Endereco> getEnderecoBO() {
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public BancoBO<Banco> getBancoBO() {
		if (bancoBO == null) {
			throw new ConfigurationException("BO de bancos n\u00e3o configurado.");
		}
		return bancoBO;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	// ####################################################################################################################
	// ##
	// ## OPERACOES DE CONSULTA
	// ##
	// ####################################################################################################################
	@Override
	public Pojo buscaPeloBancoCodigoDV(Pojo pojo) {
		// Scans every branch in memory and returns the first one whose code, check digit and bank
		// all match by equals. If branches exist but none matches, the argument itself is
		// returned. If there are no branches, null is returned, and a null argument also returns
		// null.
		Collection<Pojo> col = buscaTodos();

		if (pojo != null) {
			if (col != null && !col.isEmpty()) {
				for (Pojo pj : col) {
					if (pj.getCodigo().equals(pojo.getCodigo())) {
						if (pj.getDv().equals(pojo.getDv())) {
							if (pj.getBanco().equals(pojo.getBanco())) {
								pojo = pj;
								break;
							}
						}
					}
				}	
			} else {
				pojo = null;
			}
		}
		return pojo;
	}

	@Override
	public Pojo buscaPeloCodigo(Banco banco,String codigo) {
		// Verificando se o codigo retornado eh do banco informado. Caso
		// contrario retorna nulo.
		banco = getBancoBO().busca(banco);
		// The bank is reloaded through BancoBO, and its branch list is walked. The String argument
		// is compared with each branch code's toString, and the first hit is returned cast to
		// Pojo, or null if nothing matches.
		for (AgenciaBancaria agencia : banco.getAgenciasBancaria()) {
			if (codigo.equals(agencia.getCodigo().toString())) {
				return (Pojo) agencia;
			}
		}
		return null;
	}

	@Override
	public Pojo buscaPeloCodigo(Banco banco,Integer codigo) {
		// Verificando se o codigo retornado eh do banco informado. Caso
		// contrario retorna nulo.
		banco = getBancoBO().busca(banco);
		for (AgenciaBancaria agencia : banco.getAgenciasBancaria()) {
			if (codigo.equals(agencia.getCodigo())) {
				return (Pojo) agencia;
			}
		}
		return null;
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		return super.lookupPorValor(valor);
	}


	@Override
	public boolean agenciaJaUtilizada(Pojo pojo) {
		return getAgenciaBancariaDAO().agenciaJaUtilizada(pojo);
	}
	
	private AgenciaBancariaDAO<AgenciaBancaria> getAgenciaBancariaDAO() {
		// The result of getDao() must really be an AgenciaBancariaDAO, or this cast throws
		// ClassCastException.
		return (AgenciaBancariaDAO<AgenciaBancaria>) getDao();
	}

	@Override
	public Collection<Pojo> getAgenciasPorBanco(Banco banco) {
		return (Collection<Pojo>) getAgenciaBancariaDAO().getAgenciasPorBanco(banco);
	}
		
}
