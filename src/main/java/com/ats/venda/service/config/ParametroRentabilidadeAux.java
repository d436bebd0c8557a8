/*
 * Serializable holder for the same ten rentabilidade settings that ParametroRentabilidade reads
 * and writes per Filial. It carries them without the Filial, so they can be kept or passed around
 * as one object. Each property is a plain field with a getter and setter and no validation.
 */
package com.ats.venda.service.config;

import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarComissao;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarPrecoCusto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Classe Auxiliar para controlar as configurações da rentabilidade
 * 
 */
public class ParametroRentabilidadeAux implements Serializable {
	/**
	 * Kept fixed so instances serialized earlier still deserialize after recompilation, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive, so it starts as false, matching the false default declared for ativo in
	 * ParametroRentabilidade. Passing a null Boolean from that interface into setAtivo would throw
	 * NullPointerException on unboxing.
	 */
	private boolean ativo;
	/**
	 * This and the other BigDecimal and enum fields start null and stay null until their setters
	 * are called, so readers must handle null.
	 */
	private BigDecimal percCustoOperacMes;
	private BigDecimal percOutrasDespeMes;
	private RentabilidadeConsiderarComissao considerarComissao;
	private BigDecimal comissaoPadrao;
	private RentabilidadeConsiderarPrecoCusto considPrecoCusto;
	private BigDecimal jurosVendaChqReceb;
	private BigDecimal percRentPlanejada;
	private BigDecimal descMax;
	/**
	 * Held as BigDecimal, the same type ParametroRentabilidade declares for it.
	 */
	private BigDecimal nroParcelasMax;
	
	public boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
	
	public BigDecimal getPercCustoOperacMes() {
		return percCustoOperacMes;
	}
	public void setPercCustoOperacMes(BigDecimal percCustoOperacMes) {
		this.percCustoOperacMes = percCustoOperacMes;
	}
	
	public BigDecimal getPercOutrasDespeMes() {
		return percOutrasDespeMes;
	}
	public void setPercOutrasDespeMes(BigDecimal percOutrasDespeMes) {
		this.percOutrasDespeMes = percOutrasDespeMes;
	}
	
	public RentabilidadeConsiderarComissao getConsiderarComissao() {
		return considerarComissao;
	}
	public void setConsiderarComissao(RentabilidadeConsiderarComissao considerarComissao) {
		this.considerarComissao = considerarComissao;
	}
	
	public BigDecimal getComissaoPadrao() {
		return comissaoPadrao;
	}
	public void setComissaoPadrao(BigDecimal comissaoPadrao) {
		this.comissaoPadrao = comissaoPadrao;
	}
	
	public RentabilidadeConsiderarPrecoCusto getConsidPrecoCusto() {
		return considPrecoCusto;
	}
	public void setConsidPrecoCusto(RentabilidadeConsiderarPrecoCusto considPrecoCusto) {
		this.considPrecoCusto = considPrecoCusto;
	}
	
	public BigDecimal getJurosVendaChqReceb() {
		return jurosVendaChqReceb;
	}
	public void setJurosVendaChqReceb(BigDecimal jurosVendaChqReceb) {
		this.jurosVendaChqReceb = jurosVendaChqReceb;
	}
	
	public BigDecimal getPercRentPlanejada() {
		return percRentPlanejada;
	}
	public void setPercRentPlanejada(BigDecimal percRentPlanejada) {
		this.percRentPlanejada = percRentPlanejada;
	}
	
	public BigDecimal getDescMax() {
		return descMax;
	}
	public void setDescMax(BigDecimal descMax) {
		this.descMax = descMax;
	}
	
	public BigDecimal getNroParcelasMax() {
		return nroParcelasMax;
	}
	public void setNroParcelasMax(BigDecimal nroParcelasMax) {
		this.nroParcelasMax = nroParcelasMax;
	}

}
