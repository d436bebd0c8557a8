/*
 * Create-and-edit contract for opening balances (SaldoDiarioCaixa).
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.facade.CadastroFacade;

public interface SaldoInicialCadastroFacade<Pojo extends SaldoDiarioCaixa> extends CadastroFacade<Pojo> {
	
}
