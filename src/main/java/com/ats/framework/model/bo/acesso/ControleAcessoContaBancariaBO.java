/*
 * Declares a lookup of the access-control record linked to a given bank account.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;

public interface ControleAcessoContaBancariaBO<Pojo extends ControleAcessoContaBancaria> extends BO<Pojo> {

	public Pojo buscaPorContaBancaria(ContaBancaria contaBancaria);

}
