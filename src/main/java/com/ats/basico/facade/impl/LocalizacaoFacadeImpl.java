/*
 * Returns every location by delegating to the location BO reached through a raw cast of the
 * inherited getBo(), so the element type is not checked against Pojo.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.LocalizacaoFacade;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class LocalizacaoFacadeImpl<Pojo extends Localizacao> extends GenericCadastroFacade<Pojo> implements LocalizacaoFacade<Pojo> {

	@Override
	public Collection<Pojo> buscaTodos() {
		return ((LocalizacaoBO)this.getBo()).buscaTodos();
	}

}
