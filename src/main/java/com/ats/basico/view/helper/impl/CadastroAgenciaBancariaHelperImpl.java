/*
 * Supports a bank branch maintenance dialog. It makes sure the branch pojo has an Endereco before
 * the address sub-helper or the form binds to it, lists banks for selection, and decides whether
 * the main fields are locked. processaParaExibicao prepares a missing address and, in any mode
 * other than "inclusao", stores in desabilitaDadosPrincipais whether AgenciaBancariaBO reports the
 * branch as already used. The BO and address-helper getters throw ConfigurationException when
 * their field is unset, while getBean returns its field as is.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.basico.view.helper.CadastroAgenciaBancariaHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroAgenciaBancariaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends AgenciaBancaria>
				implements CadastroAgenciaBancariaHelper<Bean, Pojo> {
	
	private static final Logger logger = Logger.getLogger(CadastroAgenciaBancariaHelperImpl.class);

	private Bean bean;
	private FiltragemCidadeBean filtragemCidade;
	private BancoBO<Banco> bancoBO;
	private SelecaoEnderecoHelper selecaoEnderecoHelper;
	private AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO;
	/**
	 * A lock flag cached by processaParaExibicao; in "inclusao" mode it keeps its default of false
	 * unless the setter changes it.
	 */
	private boolean desabilitaDadosPrincipais;

	/**
	 * Each call creates an empty Endereco on the pojo if it has none, then points the shared
	 * helper at the pojo's current address, so the helper always edits the address that the pojo
	 * now holds.
	 */
	public SelecaoEnderecoHelper getSelecaoEnderecoHelper() {

		if (this.selecaoEnderecoHelper == null) {
			throw new ConfigurationException("O helper de endereços não foi configurado corretamente!");
		}

		// Se o endereço for nulo, executa a geração do objeto
		if ((this.getPojo().getEndereco() == null)) {
			this.getPojo().setEndereco(new Endereco());
		}

		this.selecaoEnderecoHelper.setEndereco(this.getPojo().getEndereco());
		return selecaoEnderecoHelper;
	}

	public void setSelecaoEnderecoHelper(SelecaoEnderecoHelper selecaoEnderecoHelper) {
		this.selecaoEnderecoHelper = selecaoEnderecoHelper;
	}

	/**
	 * Returns the pojo's address, creating an empty one on the pojo if needed, or null when there
	 * is no pojo. If an exception is caught it is only logged, and the return value can then be
	 * the new Endereco created at the start, which is not attached to the pojo.
	 */
	public Endereco getAtributoEndereco() {
		Endereco endereco = new Endereco();
		try {
			if (getPojo() != null) {
				if (getPojo().getEndereco() == null) {
					getPojo().setEndereco(new Endereco());
					endereco = getPojo().getEndereco();
				} else {
					endereco = getPojo().getEndereco();
				}

			} else {
				endereco = null;
			}

		} catch (Exception e) {
			logger.error(e.getMessage() + " - Ocorreu um erro no metodo getAtributoEndereco()", e);
		}

		return endereco;
	}

	public void processaParaExibicao() {

		// preparaEndereco runs only when a pojo exists and has no address, so an existing address
		// is never replaced.
		if ((getPojo() != null) && (getPojo().getEndereco() == null)) {
			preparaEndereco();
		}

		// Fora da inclusão, desabilita os dados principais se a agência já foi utilizada
		if (!NullUtil.stringNotNull(getBean().getModo()).equals("inclusao")) {
			// getDesabilitaCamposAgencia queries the BO, so each display in a non-inclusion mode
			// performs that lookup again.
			this.setDesabilitaDadosPrincipais(getDesabilitaCamposAgencia());
		}
	}

	public void processaParaGravacao() {
		logger.debug("Executando Processa Para Gravação");
	}

	/**
	 * Attaches a new Endereco whose text fields and CEP number are empty strings, then passes that
	 * address's city to the city filter bean. Exceptions are only logged with their message, so a
	 * failure part-way leaves the address partly filled.
	 */
	private void preparaEndereco() {
		logger.debug("Executando a Preparação de Endereço.");
		try {
			getPojo().setEndereco(new Endereco());
			getPojo().getEndereco().setTipo("");
			getPojo().getEndereco().setLogradouro("");
			getPojo().getEndereco().setNumero("");
			getPojo().getEndereco().setComplemento("");
			getPojo().getEndereco().setBairro("");
			// The Cep object has to exist before the next line can set its number.
			getPojo().getEndereco().setCep(new Cep());
			getPojo().getEndereco().getCep().setNumero("");
			getFiltragemCidade().setCidade(getPojo().getEndereco().getCidade());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}

	public void setBean(Bean bean) {
		this.bean = bean;

	}

	public Pojo getPojo() {
		return getBean().getPojo();
	}

	/**
	 * Unlike the BO getters this does not throw when setBean was never called; it returns null,
	 * and getPojo then fails with a NullPointerException.
	 */
	public Bean getBean() {
		return bean;
	}

	public FiltragemCidadeBean getFiltragemCidade() {
		return filtragemCidade;
	}

	public void setFiltragemCidade(FiltragemCidadeBean filtragemCidade) {
		this.filtragemCidade = filtragemCidade;

	}

	/**
	 * Builds an option for every bank except the one whose codigo equals "999". The value is the
	 * code as text and the label is the name followed by the code in brackets, so "Banco A" with
	 * code "341" gives "Banco A [341]". Errors are logged, and the items collected up to that
	 * point are returned.
	 */
	public Collection<SelectItem> getListaBancos() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		SelectItem item = null;
		Collection<Banco> bancos = null;

		logger.debug("EXECUTANDO Collection<SelectItem> getListaBancos();");

		try {
			bancos = getBancoBO().buscaTodos();

			if ((bancos != null) && (!bancos.isEmpty())) {
				for (Banco banco : bancos) {
					if (!banco.getCodigo().equals("999")) {
						item = new SelectItem();
						item.setValue(banco.getCodigo().toString());
						item.setLabel(banco.getNome() + " [" + banco.getCodigo() + "]");
						item.setDisabled(false);
						itens.add(item);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// The cast holds because itens is created as an ArrayList.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	/**
	 * In "inclusao" mode this returns false; in any other mode, or when the mode is null, it asks
	 * agenciaJaUtilizada about the current pojo.
	 */
	public boolean getDesabilitaCamposAgencia() {

		// Pega dados do próprio bean
		if (!NullUtil.stringNotNull(getBean().getModo()).equals("inclusao")) {

			return getAgenciaBancariaBO().agenciaJaUtilizada(this.getPojo());
		}

		return false;
	}

	public boolean getDesabilitaDadosPrincipais() {
		return desabilitaDadosPrincipais;
	}

	public void setDesabilitaDadosPrincipais(boolean desabilitaDadosPrincipais) {
		this.desabilitaDadosPrincipais = desabilitaDadosPrincipais;
	}

	public BancoBO<Banco> getBancoBO() {

		if (bancoBO == null) {
			throw new ConfigurationException("BO de banco não configurado corretamente.");
		}

		return bancoBO;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	public AgenciaBancariaBO<AgenciaBancaria> getAgenciaBancariaBO() {

		if (agenciaBancariaBO == null) {
			throw new ConfigurationException("BO de agência bancária não configurado corretamente.");
		}

		return agenciaBancariaBO;
	}

	public void setAgenciaBancariaBO(AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO) {
		this.agenciaBancariaBO = agenciaBancariaBO;
	}

}
