/*
 * Holds the criteria for the supplier returns search: one supplier, a set of branches and an issue
 * period. Each one is null when unset, and the query applies them.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da consulta consulta devolucao por fornecedor.
 */
public class ConsultaDevolucaoPorFornecedorFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -165871028814383833L;

	private Pessoa fornecedor;
	/**
	 * An array despite the singular name. Null and an empty array are different states, so a query
	 * reading it must decide whether both mean "all branches".
	 */
	private Filial[] filial;
	private Periodo periodoEmissao;

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}
}
