/*
 * Exposes the bank code, branch code and account number of a ContaBancaria held in a configured
 * property of a parent object, accessed by reflection through ClassUtil. The bank, branch and
 * number getters refresh their stored strings from the account whenever it has the needed links,
 * so values from the setters survive only while no account is present. getAgencias looks the
 * current bank code up through the SimpleLookupFacade and lists that bank's branches sorted by
 * description. The parent object, property name and lookup facade must be configured, or a
 * ConfigurationException is thrown on first use.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link SelecaoContaBancariaHelper}.
 *
 */
public class SelecaoContaBancariaHelperImpl implements SelecaoContaBancariaHelper {

	private static Logger logger = Logger.getLogger(SelecaoContaBancariaHelperImpl.class);
	
	private SimpleLookupFacade<Banco> bancoLookup;
	private Object objetoPai;
	private String propriedadeConta;
	private String banco;
	private String agencia;
	private String numeroConta;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getBanco() {
		//atualizando o código do banco default
		if (this.getConta() != null && this.getConta().getAgenciaBancaria() != null && this.getConta().getAgenciaBancaria().getBanco() != null) {
			// With an account whose branch belongs to bank code 1, this returns "1", replacing the
			// value stored by setBanco.
			this.banco = this.getConta().getAgenciaBancaria().getBanco().getCodigo().toString();
		}
		return this.banco;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBanco(String banco) {
		logger.debug(new StringBuilder("Entrando em setBanco(").append(banco).append(")").toString());
		this.banco = banco;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAgencia() {
		if (this.getConta() != null && this.getConta().getAgenciaBancaria() != null) {
			this.agencia = this.getConta().getAgenciaBancaria().getCodigo().toString();
		}
		return this.agencia;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAgencia(String agencia) {
		logger.debug(new StringBuilder("Entrando em setAgencia(").append(agencia).append(")").toString());
		this.agencia = agencia;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<SelectItem> getAgencias() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		
		// Uses getBanco, so the list follows the account's bank when there is one and otherwise
		// the code set by setBanco; an empty code or an unknown bank yields an empty list.
		if (!NullUtil.isEmpty(this.getBanco())) {
			Banco banco = this.getBancoLookup().lookupPorChave(this.getBanco());
			if (banco != null && !NullUtil.isEmpty(banco.getAgenciasBancaria())) {
				for (AgenciaBancaria ag : banco.getAgenciasBancaria()) {
					itens.add(new SelectItem(ag.getCodigo().toString(), ag.getNome()));
				}
			}
		}
		
		// The cast holds because itens is created as an ArrayList; the sorted list returned by the
		// utility replaces it.
		itens = SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) itens);
		
		return itens;
	}

	@Override
	public String getNomeAgencia() {
		// Returns an empty string rather than null when there is no account or branch, unlike the
		// code getters.
		if (this.getConta() != null && this.getConta().getAgenciaBancaria() != null) {
			return this.getConta().getAgenciaBancaria().getNome();
		} else {
			return "";
		}
	}
	
	@Override
	public ContaBancaria getConta() {
		// Reads the property afresh on every call, so the getters above each re-read it several
		// times.
		return (ContaBancaria) ClassUtil.getValorPropriedade(this.getObjetoPai(), this.getPropriedadeConta());
	}

	@Override
	public void setConta(ContaBancaria conta) {
		logger.debug(new StringBuilder("Entrando em setConta(").append(conta).append(")").toString());
		ClassUtil.setValorPropriedade(this.getObjetoPai(), this.getPropriedadeConta(), conta);
	}

	@Override
	public String getNumeroConta() {
		if (this.getConta() !=null) {
			// The account's number overwrites the stored string; the value set by setNumeroConta
			// is returned only while no account is present.
			this.numeroConta = this.getConta().getNumero().toString();
		}
		return this.numeroConta;
	}
	
	@Override
	public void setNumeroConta(String numeroConta) {
		// Only the helper's own field changes; the account on the parent object is not updated.
		this.numeroConta = numeroConta;
	}

	/**
	 * Objeto "pai".
	 * @return Objeto "pai".
	 */
	public Object getObjetoPai() {
		if (this.objetoPai == null) {
			throw new ConfigurationException("Objeto pai não configurado.");
		}
		return this.objetoPai;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setObjetoPai(Object objetoPai) {
		this.objetoPai = objetoPai;
	}
	
	/**
	 * Propriedade de conta (que será manipulada).
	 * @return Propriedade de conta.
	 */
	public String getPropriedadeConta() {
		if (this.propriedadeConta == null) {
			throw new ConfigurationException("Propriedade de conta não configurada.");
		}
		return this.propriedadeConta;
	}

	/**
	 * Configura a propriedade de conta.
	 * @param propriedadeConta Mapeamento meta-data da propriedade.
	 */
	public void setPropriedadeConta(String propriedadeConta) {
		this.propriedadeConta = propriedadeConta;
	}

	/**
	 * Fachada de lookup de banco.
	 * @return Fachada de lookup de banco.
	 */
	public SimpleLookupFacade<Banco> getBancoLookup() {
		if (this.bancoLookup == null) {
			throw new ConfigurationException("Fachada de lookup de banco não configurada.");
		}
		return this.bancoLookup;
	}

	/**
	 * Configura a fachada de lookup de banco.
	 * @param bancoLookup Fachada de lookup de banco.
	 */
	public void setBancoLookup(SimpleLookupFacade<Banco> bancoLookup) {
		this.bancoLookup = bancoLookup;
	}
	
}
