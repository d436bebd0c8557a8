/*
 * Splits a person's open accounts into six DadoConta buckets, from vencidosNaoProtestados to
 * renegociadosEmAberto, plus a totais bucket. Each bucket is set and read independently, and
 * totais is not computed from the others here, so a caller that changes a bucket must also set
 * totais if both are shown.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacaoContaAbertaPessoaAux implements Serializable {

	private static final long serialVersionUID = -577321887374109415L;
	
	private DadoConta vencidosNaoProtestados;
	private DadoConta vencidosProtestados;
	private DadoConta vencendoHoje;
	private DadoConta aVencer;
	private DadoConta totais;
	
	private DadoConta vencidosRenegociados;
	private DadoConta renegociadosEmAberto;
	
	public DadoConta getVencidosNaoProtestados() {
		return vencidosNaoProtestados;
	}
	public void setVencidosNaoProtestados(DadoConta vencidosNaoProtestados) {
		this.vencidosNaoProtestados = vencidosNaoProtestados;
	}
	public DadoConta getVencidosProtestados() {
		return vencidosProtestados;
	}
	public void setVencidosProtestados(DadoConta vencidosProtestados) {
		this.vencidosProtestados = vencidosProtestados;
	}
	public DadoConta getVencendoHoje() {
		return vencendoHoje;
	}
	public void setVencendoHoje(DadoConta vencendoHoje) {
		this.vencendoHoje = vencendoHoje;
	}
	/**
	 * The names getaVencer and setaVencer keep the bean property named aVencer: under
	 * java.beans.Introspector rules, a getter named getAVencer would expose a property called
	 * AVencer instead, and lookups by the name aVencer in expressions or by reflection would no
	 * longer find it.
	 */
	public DadoConta getaVencer() {
		return aVencer;
	}
	public void setaVencer(DadoConta aVencer) {
		this.aVencer = aVencer;
	}
	public DadoConta getTotais() {
		return totais;
	}
	public void setTotais(DadoConta totais) {
		this.totais = totais;
	}
	public DadoConta getVencidosRenegociados() {
		return vencidosRenegociados;
	}
	public void setVencidosRenegociados(DadoConta vencidosRenegociados) {
		this.vencidosRenegociados = vencidosRenegociados;
	}
	public DadoConta getRenegociadosEmAberto() {
		return renegociadosEmAberto;
	}
	public void setRenegociadosEmAberto(DadoConta renegociadosEmAberto) {
		this.renegociadosEmAberto = renegociadosEmAberto;
	}	
}
