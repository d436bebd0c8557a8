/*
 * Criteria holder for a bank statement: one account, a movement period and a reconciled-only flag.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ExtratoBancarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private ContaBancaria contaBancaria;
	/**
	 * Same Periodo type as the other filters; its bounds are defined in that class.
	 */
	private Periodo periodoMovimento;
	/**
	 * Boolean wrapper, so it can be null as well as true or false; no default is set here.
	 */
	private Boolean somenteExtratoConciliado;

	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public Periodo getPeriodoMovimento() {
		return periodoMovimento;
	}

	public void setPeriodoMovimento(Periodo periodoMovimento) {
		this.periodoMovimento = periodoMovimento;
	}

	public Boolean getSomenteExtratoConciliado() {
		return somenteExtratoConciliado;
	}

	public void setSomenteExtratoConciliado(Boolean somenteExtratoConciliado) {
		this.somenteExtratoConciliado = somenteExtratoConciliado;
	}
}
