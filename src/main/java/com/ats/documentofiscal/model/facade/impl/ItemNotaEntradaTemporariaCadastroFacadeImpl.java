/*
 * Facade for temporary incoming-note items that adds buscaPorUsuario to the generic CRUD facade,
 * delegating to the BO cast to ItemNotaTemporariaBO and casting the result, unchecked, to Pojo.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.ItemNotaTemporariaBO;
import com.ats.documentofiscal.model.facade.ItemNotaEntradaTemporariaFacade;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ItemNotaEntradaTemporariaCadastroFacadeImpl<Pojo extends ItemNotaTemporaria> extends GenericCadastroFacade<Pojo>
		implements ItemNotaEntradaTemporariaFacade<Pojo> {

	private static final long serialVersionUID = 7485286329368583649L;

	@Override
	public Pojo buscaPorUsuario() {
		return (Pojo) ((ItemNotaTemporariaBO) getBo()).buscaPorUsuario();
	}

}
