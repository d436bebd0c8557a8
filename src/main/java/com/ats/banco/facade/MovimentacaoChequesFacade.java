package com.ats.banco.facade;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.framework.facade.PesquisaDetalhavelFacade;

/**
 * Facade para movimentação de cheques.
 * 
 */
public interface MovimentacaoChequesFacade<Pojo extends Cheque> extends
			PesquisaDetalhavelFacade<MestreCheques, DetalheCheques, MovimentacaoChequesFilter> {

}
