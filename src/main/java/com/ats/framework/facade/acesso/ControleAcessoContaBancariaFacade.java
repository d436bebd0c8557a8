/*
 * Declares the maintenance operations for bank-account access control records, adding a lookup of
 * the record tied to one bank account.
 */
package com.ats.framework.facade.acesso;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;

public interface ControleAcessoContaBancariaFacade<Pojo extends ControleAcessoContaBancaria> extends CadastroFacade<Pojo>{

	public Pojo buscaPorContaBancaria(ContaBancaria contaBancaria);

}
