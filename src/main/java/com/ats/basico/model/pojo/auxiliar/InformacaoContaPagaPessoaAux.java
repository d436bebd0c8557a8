/*
 * Splits a person's paid accounts into four DadoConta buckets (contasAntecipadas,
 * contasAtrasadasSemProtesto, contasAtrasadasAposProtesto and contasRenegociadasPagas) next to a
 * totais bucket. It only stores what it is given, and totais is not summed from the buckets here,
 * so a caller that replaces one bucket must set totais again if the two are read together.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacaoContaPagaPessoaAux implements Serializable {

	/**
	 * The fixed UID keeps earlier serialized forms readable as fields are added.
	 */
	private static final long serialVersionUID = 234901706084448061L;
	
	private DadoConta totais;
	private DadoConta contasAntecipadas;
	private DadoConta contasAtrasadasSemProtesto;
	private DadoConta contasAtrasadasAposProtesto;
	private DadoConta contasRenegociadasPagas;
	
	public DadoConta getTotais() {
		return totais;
	}
	public void setTotais(DadoConta totais) {
		this.totais = totais;
	}
	public DadoConta getContasAntecipadas() {
		return contasAntecipadas;
	}
	public void setContasAntecipadas(DadoConta contasAntecipadas) {
		this.contasAntecipadas = contasAntecipadas;
	}
	public DadoConta getContasAtrasadasSemProtesto() {
		return contasAtrasadasSemProtesto;
	}
	public void setContasAtrasadasSemProtesto(DadoConta contasAtrasadasSemProtesto) {
		this.contasAtrasadasSemProtesto = contasAtrasadasSemProtesto;
	}
	public DadoConta getContasAtrasadasAposProtesto() {
		return contasAtrasadasAposProtesto;
	}
	public void setContasAtrasadasAposProtesto(DadoConta contasAtrasadasAposProtesto) {
		this.contasAtrasadasAposProtesto = contasAtrasadasAposProtesto;
	}
	public DadoConta getContasRenegociadasPagas() {
		return contasRenegociadasPagas;
	}
	public void setContasRenegociadasPagas(DadoConta contasRenegociadasPagas) {
		this.contasRenegociadasPagas = contasRenegociadasPagas;
	}
	
}
