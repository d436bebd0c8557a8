/*
 * Records opening balances by marking each new SaldoDiarioCaixa as an opening balance. Inclusion,
 * change and removal go to the matching opening-balance operations of SaldoDiarioCaixaBO instead
 * of the generic ones.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.SaldoInicialCadastroFacade;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public class SaldoInicialCadastroFacadeImpl<Pojo extends SaldoDiarioCaixa> extends GenericCadastroFacade<Pojo> implements SaldoInicialCadastroFacade<Pojo> {

	@Override
	@Transactional
	public void inclui(Pojo pojo) {
		// The flag is set before inclusion so the BO receives it already marked.
		pojo.setSaldoInicial(true);
		((SaldoDiarioCaixaBO)getBo()).incluiSaldoInicial(pojo);		
	}

	@Override
	public void altera(Pojo pojo) {
		((SaldoDiarioCaixaBO)getBo()).alteraSaldoInicial(pojo);
	}
	
	@Override 
	public boolean exclui(Pojo pojo){
		return ((SaldoDiarioCaixaBO)getBo()).excluiSaldoInicial(pojo);
	}
}
