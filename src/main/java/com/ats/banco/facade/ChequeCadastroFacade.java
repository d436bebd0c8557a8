/*
 * Cheque cadastro facade that adds a bank account lookup by bank, agency and account codes, plus
 * the isMovimentoChequeAvulso check.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.Cheque;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.CadastroFacade;

public interface ChequeCadastroFacade<Pojo extends Cheque> extends CadastroFacade<Pojo>{

    public ContaBancaria buscaConta(String banco, String agencia, String conta);
    
    public boolean isMovimentoChequeAvulso(Pojo pojo);

}
