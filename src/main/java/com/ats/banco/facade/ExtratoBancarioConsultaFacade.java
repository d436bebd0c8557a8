/*
 * Bank statement queries for an account: balance before a date, credit or debit total over a date
 * range, reconciled balance for a period, and toggling reconciliation of a movement.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ExtratoBancarioConsultaFacade<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter>{

    public Double saldoAnterior(ContaBancaria conta, Date data);
	
	public Double totalCreditoDebito(ContaBancaria conta, Date dataInicial, Date dataFinal, TipoDebCred tipo);
	
    /**
     * The only write operation here, so it runs in a REQUIRED writable transaction while the
     * balance queries carry no transaction annotation.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void comutaConciliacao(Pojo extratoBancario);
	
	public Double saldoConciliado(ContaBancaria contaBancaria, Periodo periodo);
	
}
