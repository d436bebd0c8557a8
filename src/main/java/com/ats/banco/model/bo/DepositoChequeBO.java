/*
 * Business contract for check deposits, covering two operations: filling a deposit from the values
 * entered, and finding deposits to reverse through an estorno filter.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;

public interface DepositoChequeBO<Pojo extends DepositoCheque> extends BO<Pojo>{

	/**
	 * Takes the ids of the checks being deposited rather than the check objects. It also takes the
	 * destination bank account, the cash account, its sub-account and the cost center, and writes
	 * all of them into the given deposit.
	 */
	public void preencheCampos(Pojo depositoCheque, Date dataDeposito, ContaBancaria contaDestino,
	        String numeroDocumento, Collection<Long> idsChequesDepositados, ContaCaixa contaCaixa, SubCaixa subContaCaixa,
	        CentroCusto centroCusto);
	
	public Collection<DepositoCheque> buscaDepositos(EstornoDepositoChequeFilter filtro);
}
