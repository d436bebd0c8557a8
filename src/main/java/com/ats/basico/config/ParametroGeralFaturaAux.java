/*
 * Serializable holder with one field for each of the eleven properties in ParametroGeralFatura:
 * nine Boolean flags, a Formula and an impressaoDANFE value, each with a plain getter and setter.
 * It has no annotations, defaults or Filial argument, so its enum field holds a single value,
 * while the interface reads and writes that property with a Filial. All fields start null, so each
 * Boolean getter returns null, not false, until its setter runs.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;

import java.io.Serializable;

public class ParametroGeralFaturaAux implements Serializable {

	/**
	 * Changing this serialVersionUID makes instances serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6707572593807306604L;

	private Boolean atualizaCustoGeral;
	private Boolean estoqueMinMaxPorFilial;
	/**
	 * Serializing the holder also writes the referenced Formula, so Formula must be Serializable
	 * whenever this field is non-null.
	 */
	private Formula formulaPrecoCusto;
	private Boolean cpfCnpjObrigatorio;
	private Boolean usarCreditosTodasFiliais;
	private Boolean enderecoObrigatorio;
	private Boolean usarNomeFantasia;
	private Boolean bloqClienteAutomaticamente;
	private Boolean permitirDevEstoquePed;
	/**
	 * The field has the same name as its enum type. This compiles because Java keeps type names
	 * and variable names in separate namespaces. In the setter, the parameter of that name shadows
	 * the field, so "this." is needed to assign it.
	 */
	private impressaoDANFE impressaoDANFE;
	private Boolean ctrlTabelaPrecoUsuario;

	public Formula getFormulaPrecoCusto() {
		return formulaPrecoCusto;
	}

	public void setFormulaPrecoCusto(Formula formulaPrecoCusto) {
		this.formulaPrecoCusto = formulaPrecoCusto;
	}

	public Boolean getAtualizaCustoGeral() {
		return atualizaCustoGeral;
	}

	public void setAtualizaCustoGeral(Boolean atualizaCustoGeral) {
		this.atualizaCustoGeral = atualizaCustoGeral;
	}

	public Boolean getEstoqueMinMaxPorFilial() {
		return estoqueMinMaxPorFilial;
	}

	public void setEstoqueMinMaxPorFilial(Boolean estoqueMinMaxPorFilial) {
		this.estoqueMinMaxPorFilial = estoqueMinMaxPorFilial;
	}

	public void setCpfCnpjObrigatorio(Boolean cpfCnpjObrigatorio) {
		this.cpfCnpjObrigatorio = cpfCnpjObrigatorio;
	}

	public Boolean getCpfCnpjObrigatorio() {
		return cpfCnpjObrigatorio;
	}

	public void setUsarCreditosTodasFiliais(Boolean usarCreditosTodasFiliais) {
		this.usarCreditosTodasFiliais = usarCreditosTodasFiliais;
	}

	public Boolean getUsarCreditosTodasFiliais() {
		return usarCreditosTodasFiliais;
	}

	public Boolean getEnderecoObrigatorio() {
		return enderecoObrigatorio;
	}

	public void setEnderecoObrigatorio(Boolean enderecoObrigatorio) {
		this.enderecoObrigatorio = enderecoObrigatorio;
	}

	public Boolean getUsarNomeFantasia() {
		return usarNomeFantasia;
	}

	public void setUsarNomeFantasia(Boolean usarNomeFantasia) {
		this.usarNomeFantasia = usarNomeFantasia;
	}

	public Boolean getBloqClienteAutomaticamente() {
		return bloqClienteAutomaticamente;
	}

	public void setBloqClienteAutomaticamente(Boolean bloqClienteAutomaticamente) {
		this.bloqClienteAutomaticamente = bloqClienteAutomaticamente;
	}

	public Boolean getPermitirDevEstoquePed() {
		return permitirDevEstoquePed;
	}

	public void setPermitirDevEstoquePed(Boolean permitirDevEstoquePed) {
		this.permitirDevEstoquePed = permitirDevEstoquePed;
	}

	public impressaoDANFE getImpressaoDANFE() {
		return impressaoDANFE;
	}

	public void setImpressaoDANFE(impressaoDANFE impressaoDANFE) {
		this.impressaoDANFE = impressaoDANFE;
	}

	public Boolean getCtrlTabelaPrecoUsuario() {
		return ctrlTabelaPrecoUsuario;
	}

	public void setCtrlTabelaPrecoUsuario(Boolean ctrlTabelaPrecoUsuario) {
		this.ctrlTabelaPrecoUsuario = ctrlTabelaPrecoUsuario;
	}

}
