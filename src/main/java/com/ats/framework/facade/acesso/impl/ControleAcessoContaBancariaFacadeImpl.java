/*
 * Implements the bank-account access facade by passing the lookup to the business object, cast to
 * its bank-account access type.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.acesso.ControleAcessoContaBancariaFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.acesso.ControleAcessoContaBancariaBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;

public class ControleAcessoContaBancariaFacadeImpl<Pojo extends ControleAcessoContaBancaria> extends GenericCadastroFacade<Pojo> implements ControleAcessoContaBancariaFacade<Pojo> {

	private static final long serialVersionUID = 4229711679942063128L;

	@Override
	public Pojo buscaPorContaBancaria(ContaBancaria contaBancaria) {
		// Relies on the configured business object being a ControleAcessoContaBancariaBO. The
		// result is cast to Pojo without a check.
		return (Pojo) ((ControleAcessoContaBancariaBO) getBo()).buscaPorContaBancaria(contaBancaria);
	}
}
