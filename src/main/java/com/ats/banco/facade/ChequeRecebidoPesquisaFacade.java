/*
 * Search-side facade for received cheques exposing a single boolean check on a cheque's situation.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;

public interface ChequeRecebidoPesquisaFacade<Pojo extends ChequeRecebido, Filtro extends ChequeRecebidoFilter> {
    
    public boolean verificaSituacaoCheque(Pojo pojo);

}
