/*
 * Business contract for issued checks. It extends the general check operations with listing by
 * filter, depositing with a date and a reconciliation flag, searching by deposit filter, and a
 * yes/no test on a check's movement.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;

import java.util.Date;
import java.util.List;

public interface ChequeEmitidoBO<Pojo extends ChequeEmitido> extends ChequeBO<Pojo> {
	public List<ChequeEmitido> lista(ChequeEmitidoFilter filtro);
	public void deposita(Pojo cheque, Date dataDeposito, boolean conciliado);
	public List<ChequeEmitido> buscaCheques(DepositoChequeEmitidoFilter filtro);
	public boolean isMovimentoChequeAvulso(Pojo cheque);

}
