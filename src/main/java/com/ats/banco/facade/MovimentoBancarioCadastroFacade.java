/*
 * Cadastro facade for bank movements that adds a validation step for transfer-generated movements.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.framework.facade.CadastroFacade;

public interface MovimentoBancarioCadastroFacade<Pojo extends MovimentoBancario> extends CadastroFacade<Pojo> {

    public void validaMovimentoDeTransferencia(Pojo rec);
}
