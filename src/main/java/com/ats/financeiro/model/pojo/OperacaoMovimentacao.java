/*
 * Intermediate operation type that OperacaoEntrada and OperacaoSaida extend: a block of boolean
 * switches plus embedded ItemBaseCalc components and a CalcTotal. It declares no @Inheritance of
 * its own, so it follows the root's JOINED strategy. Its columns, including those of every
 * embedded component, live in its own table. The flag getters route through NullUtil. The
 * component getters create a component on demand, so callers can chain calls such as getBaseIcms()
 * without null checks.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcCofins;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcPis;
import com.ats.framework.util.NullUtil;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

@Audited
@Entity
public class OperacaoMovimentacao extends Operacao {
	// #################### ATRIBUTOS ####################

	private static final long serialVersionUID = -3039854295940614961L;

	private Boolean geraFinanceiro;

	private Boolean geraCaixa;

	private Boolean geraEstoque;

	private Boolean geraLivros;

	private Boolean geraSPEDContribuicoes;

	private Boolean calculaIcms;

	private Boolean calculaPis;

	private Boolean calculaCofins;

	private Boolean calculaIpi;

	private Boolean destacaIpi;

	private Boolean destacaIcmsSt;

	private Boolean informaSTManual;

	private Boolean complemento;
	
	private Boolean permiteBonificacao;

	private ItemBaseCalcIcms baseIcms;

	private ItemBaseCalcIcmsST baseST;

	private ItemBaseCalcIpi baseIpi;

	private ItemBaseCalcPis basePis;

	private ItemBaseCalcCofins baseCofins;

	private CalcTotal calcTotal;

	// #################### GETTERS E SETTERS ####################

	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getGeraFinanceiro() {
		// The provider persists what this getter returns rather than the raw field, so the
		// NullUtil result is what meets nullable = false. The same holds for each NullUtil-routed
		// flag below.
		return NullUtil.booleanNotNull(this.geraFinanceiro);
	}

	public void setGeraFinanceiro(Boolean geraFinanceiro) {
		this.geraFinanceiro = geraFinanceiro;
	}

	@Column(nullable = false)
	public Boolean getGeraCaixa() {
		return NullUtil.booleanNotNull(this.geraCaixa);
	}

	public void setGeraCaixa(Boolean geraCaixa) {
		this.geraCaixa = geraCaixa;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getGeraEstoque() {
		return NullUtil.booleanNotNull(this.geraEstoque);
	}

	public void setGeraEstoque(Boolean geraEstoque) {
		this.geraEstoque = geraEstoque;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getGeraLivros() {
		return NullUtil.booleanNotNull(this.geraLivros);
	}

	public void setGeraLivros(Boolean geraLivros) {
		this.geraLivros = geraLivros;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getGeraSPEDContribuicoes() {
		// Returned through NullUtil, like its siblings, so a null field reaches the non-null
		// column as false.
		return NullUtil.booleanNotNull(this.geraSPEDContribuicoes);
	}

	public void setGeraSPEDContribuicoes(Boolean geraSPEDContribuicoes) {
		this.geraSPEDContribuicoes = geraSPEDContribuicoes;
	}

	@Column(nullable = false)
	public Boolean getCalculaIcms() {
		return NullUtil.booleanNotNull(this.calculaIcms);
	}

	public void setCalculaIcms(Boolean calculaIcms) {
		this.calculaIcms = calculaIcms;
	}

	@Column(nullable = false)
	public Boolean getCalculaPis() {
		return NullUtil.booleanNotNull(this.calculaPis);
	}

	public void setCalculaPis(Boolean calculaPis) {
		this.calculaPis = calculaPis;
	}

	@Column(nullable = false)
	public Boolean getCalculaCofins() {
		return NullUtil.booleanNotNull(this.calculaCofins);
	}

	public void setCalculaCofins(Boolean calculaCofins) {
		this.calculaCofins = calculaCofins;
	}

	@Column(nullable = false)
	public Boolean getCalculaIpi() {
		return NullUtil.booleanNotNull(this.calculaIpi);
	}

	public void setCalculaIpi(Boolean calculaIpi) {
		this.calculaIpi = calculaIpi;
	}

	@Column(nullable = false)
	public Boolean getDestacaIpi() {
		return NullUtil.booleanNotNull(this.destacaIpi);
	}

	public void setDestacaIpi(Boolean destacaIpi) {
		this.destacaIpi = destacaIpi;
	}

	@Column(nullable = false)
	public Boolean getDestacaIcmsSt() {
		return NullUtil.booleanNotNull(this.destacaIcmsSt);
	}

	public void setDestacaIcmsSt(Boolean destacaIcmsSt) {
		this.destacaIcmsSt = destacaIcmsSt;
	}

	@Column(nullable = false)
	public Boolean getInformaSTManual() {
		return NullUtil.booleanNotNull(this.informaSTManual);
	}

	public void setInformaSTManual(Boolean informaSTManual) {
		this.informaSTManual = informaSTManual;
	}

	@Column(nullable = false)
	public Boolean getComplemento() {
		return NullUtil.booleanNotNull(complemento);
	}

	public void setComplemento(Boolean complemento) {
		this.complemento = complemento;
	}

	/**
	 * Creates and keeps an empty component when the field is null, so this getter never returns
	 * null. Hibernate loads an embedded component as null when all its columns are null, so this
	 * also restores an instance after such a load. The first call on a fresh or such-loaded object
	 * therefore mutates its state.
	 */
	@Embedded
	public ItemBaseCalcIcms getBaseIcms() {
		if (baseIcms == null)
			this.baseIcms = new ItemBaseCalcIcms();
		return this.baseIcms;
	}

	/**
	 * Null is accepted here; the next getBaseIcms call replaces it with a new empty component. The
	 * other component setters behave the same way with their getters.
	 */
	public void setBaseIcms(ItemBaseCalcIcms baseIcms) {
		this.baseIcms = baseIcms;
	}

	@Embedded
	public ItemBaseCalcIcmsST getBaseST() {
		if (this.baseST == null)
			this.baseST = new ItemBaseCalcIcmsST();
		return this.baseST;
	}

	public void setBaseST(ItemBaseCalcIcmsST baseST) {
		this.baseST = baseST;
	}

	/**
	 * Same on-demand creation as getBaseIcms, so an IPI-less row still yields a usable, empty
	 * component.
	 */
	@Embedded
	public ItemBaseCalcIpi getBaseIpi() {
		if (this.baseIpi == null)
			this.baseIpi = new ItemBaseCalcIpi();
		return this.baseIpi;
	}

	public void setBaseIpi(ItemBaseCalcIpi baseIpi) {
		this.baseIpi = baseIpi;
	}

	@Embedded
	public ItemBaseCalcPis getBasePis() {
		if (this.basePis == null)
			this.basePis = new ItemBaseCalcPis();
		return this.basePis;
	}

	public void setBasePis(ItemBaseCalcPis basePis) {
		this.basePis = basePis;
	}

	@Embedded
	public ItemBaseCalcCofins getBaseCofins() {
		if (this.baseCofins == null)
			this.baseCofins = new ItemBaseCalcCofins();
		return this.baseCofins;
	}

	public void setBaseCofins(ItemBaseCalcCofins baseCofins) {
		this.baseCofins = baseCofins;
	}

	/**
	 * Same on-demand creation as the base getters. The returned CalcTotal is the held instance
	 * itself, so callers may modify it in place and the changes persist with this entity.
	 */
	@Embedded
	public CalcTotal getCalcTotal() {
		if (calcTotal == null)
			this.calcTotal = new CalcTotal();
		return calcTotal;
	}

	public void setCalcTotal(CalcTotal calcTotal) {
		this.calcTotal = calcTotal;
	}

	/**
	 * Unlike the other flags, this one has no annotations and returns the raw field. Under
	 * property access it is still mapped, but as a nullable column, so callers may see null.
	 */
	public Boolean getPermiteBonificacao() {
		return permiteBonificacao;
	}
	public void setPermiteBonificacao(Boolean permiteBonificacao) {
		this.permiteBonificacao = permiteBonificacao;
	}

}
