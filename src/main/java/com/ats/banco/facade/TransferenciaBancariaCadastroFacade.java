/*
 * Cadastro facade for bank transfers that adds nothing to CadastroFacade.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.facade.CadastroFacade;

public interface TransferenciaBancariaCadastroFacade<Pojo extends TransferenciaBancaria> extends CadastroFacade<Pojo>{

}
