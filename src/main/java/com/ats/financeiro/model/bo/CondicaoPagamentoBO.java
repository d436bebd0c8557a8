/*
 * Declares payment-condition operations: ordering, totalling and completeness checks on a
 * condition's installments, plus lookups for ECF sync from a cutoff date, receivable conditions
 * and leasing customers.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CondicaoPagamentoBO<Pojo extends CondicaoPagamento> extends BO<Pojo> {

	public void ordenaParcelas(Pojo condicao);

	public double totalizaParcelas(Pojo condicao);

	public boolean completaParcelas(Pojo condicao);

	/**
	 * Orders a separate collection of selected installments and returns a List, unlike the
	 * overload that works on a whole condition.
	 */
	public List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> selecionadas);

	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date dataCorte);

	public Collection<CondicaoPagamento> getListaCondPagReceberAmbas();

	public List<Cliente> listaClientesLeasingCondicaoPagamento();

}
