/*
 * Resolves a person by key and returns their CPF or CNPJ, address and phone together in one
 * RetornoEnderecoPessoa. Before building the result it passes the address's city, that city's
 * state and the state's country through PersistentUtil.inicializa. The person lookup facade is
 * injected by setter, and its getter throws ConfigurationException when it is missing. A separate
 * method applies a postal code mask.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.StringUtil;

import org.apache.log4j.Logger;

public class EnderecoPessoaDWR {

	private static final Logger logger = Logger.getLogger(EnderecoPessoaDWR.class);
	
	private SimpleLookupFacade<Pessoa> pessoaLookup;
	
	public SimpleLookupFacade<Pessoa> getPessoaLookup() {
		if (pessoaLookup == null)
			throw new ConfigurationException("Fachada de lookup de pessoas não configurada.");
		return pessoaLookup;
	}

	public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
		this.pessoaLookup = pessoaLookup;
	}

	/**
	 * Returns null when no person matches the code.
	 */
	public RetornoEnderecoPessoa getEnderecoPessoa(String codigo) {
		
		logger.debug("Entrando em getEnderecoPessoa(" + codigo + ")");

		Pessoa pessoa = getPessoaLookup().lookupPorChave(codigo);
		if (pessoa == null) {
			return null;
		}
		
		// Stays null when the person has no tipoPessoa; a Fisica gives its CPF, and any other type
		// is cast to Juridica for its CNPJ.
		String cpfCnpj = null;
		if (pessoa.getTipoPessoa() != null) {
			if (pessoa.getTipoPessoa() instanceof Fisica) {
				cpfCnpj = ((Fisica)pessoa.getTipoPessoa()).getCpf();
			} else {
				cpfCnpj = ((Juridica)pessoa.getTipoPessoa()).getCnpj();
			}
		}
		
		// Each step dereferences the previous one, so a person without address, city or state
		// throws NullPointerException.
		PersistentUtil.inicializa(pessoa.getEndereco().getCidade());
		PersistentUtil.inicializa(pessoa.getEndereco().getCidade().getEstado());
		PersistentUtil.inicializa(pessoa.getEndereco().getCidade().getEstado().getPais());
		
		return new RetornoEnderecoPessoa(cpfCnpj, pessoa.getEndereco(), pessoa.getTelefone());
	}
	
	/**
	 * Plain holder for the three values; the no-argument constructor and setters allow building it
	 * empty and filling it later.
	 */
	public static class RetornoEnderecoPessoa {
		
		private String cpfCnpj;
		private Endereco endereco;
		private Telefone telefone;
		
		public RetornoEnderecoPessoa() {
			
		}

		public RetornoEnderecoPessoa(String cpfCnpj, Endereco endereco, Telefone telefone) {
			this();
			this.setCpfCnpj(cpfCnpj);
			this.setEndereco(endereco);
			this.setTelefone(telefone);
		}

		public String getCpfCnpj() {
			return cpfCnpj;
		}

		public void setCpfCnpj(String cpfCnpj) {
			this.cpfCnpj = cpfCnpj;
		}

		public Endereco getEndereco() {
			return endereco;
		}

		public void setEndereco(Endereco endereco) {
			this.endereco = endereco;
		}
		
		public Telefone getTelefone() {
			return telefone;
		}
		
		public void setTelefone(Telefone telefone) {
			this.telefone = telefone;
		}
	}

	/**
	 * Applies the mask "##.###-###" to campo through StringUtil.formataCampo.
	 */
	public String formataCEP(String campo) {
		return StringUtil.formataCampo("##.###-###", campo);
	}
}
