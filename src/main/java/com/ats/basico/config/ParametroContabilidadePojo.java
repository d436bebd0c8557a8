/*
 * Holds the same seven properties as ParametroContabilidade, a mask string and six ContaContabil
 * references, as plain fields. The getter and setter names match the interface, and there are no
 * annotations, defaults or validation. Every field stays null until its setter is called.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.ContaContabil;

import java.io.Serializable;

public class ParametroContabilidadePojo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps instances that were already serialized readable after a
	 * recompile. Changing it makes those instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7953257909855562174L;
	
	private String mascaraConta;
	/**
	 * Serializing this object also writes each referenced ContaContabil, so that type must be
	 * Serializable. Otherwise writeObject throws NotSerializableException for any non-null account
	 * field.
	 */
	private ContaContabil contaCaixaAtivo;
	private ContaContabil ctCtbJurosMultaPag;
	private ContaContabil ctCtbJurosMultaRec;
	private ContaContabil ctCtbCredLiqCart;
	private ContaContabil ctCtbCredLiqReceb;
	private ContaContabil ctCtbDevDspTxCart;

	public String getMascaraConta() {
		return mascaraConta;
	}
	public void setMascaraConta(String mascaraConta) {
		this.mascaraConta = mascaraConta;
	}
	public ContaContabil getContaCaixaAtivo() {
		return contaCaixaAtivo;
	}
	public void setContaCaixaAtivo(ContaContabil contaCaixaAtivo) {
		this.contaCaixaAtivo = contaCaixaAtivo;
	}
	public ContaContabil getCtCtbJurosMultaPag() {
		return ctCtbJurosMultaPag;
	}
	public void setCtCtbJurosMultaPag(ContaContabil ctCtbJurosMultaPag) {
		this.ctCtbJurosMultaPag = ctCtbJurosMultaPag;
	}
	public ContaContabil getCtCtbJurosMultaRec() {
		return ctCtbJurosMultaRec;
	}
	public void setCtCtbJurosMultaRec(ContaContabil ctCtbJurosMultaRec) {
		this.ctCtbJurosMultaRec = ctCtbJurosMultaRec;
	}
	public ContaContabil getCtCtbCredLiqCart() {
		return ctCtbCredLiqCart;
	}
	public void setCtCtbCredLiqCart(ContaContabil ctCtbCredLiqCart) {
		this.ctCtbCredLiqCart = ctCtbCredLiqCart;
	}
	public ContaContabil getCtCtbCredLiqReceb() {
		return ctCtbCredLiqReceb;
	}
	public void setCtCtbCredLiqReceb(ContaContabil ctCtbCredLiqReceb) {
		this.ctCtbCredLiqReceb = ctCtbCredLiqReceb;
	}
	public ContaContabil getCtCtbDevDspTxCart() {
		return ctCtbDevDspTxCart;
	}
	public void setCtCtbDevDspTxCart(ContaContabil ctCtbDevDspTxCart) {
		this.ctCtbDevDspTxCart = ctCtbDevDspTxCart;
	}
	
	
}
