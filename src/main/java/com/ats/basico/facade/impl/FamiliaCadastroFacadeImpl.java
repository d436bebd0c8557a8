/*
 * Cadastro facade for families that adds lookup by code, casting the configured BO to FamiliaBO
 * and its result to the caller's type.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FamiliaCadastroFacade;
import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class FamiliaCadastroFacadeImpl<Pojo extends Familia> extends GenericCadastroFacade<Pojo> implements FamiliaCadastroFacade<Pojo> {

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return (Pojo) ((FamiliaBO<?>) getBo()).buscaPeloCodigo(codigo);
	}

}
