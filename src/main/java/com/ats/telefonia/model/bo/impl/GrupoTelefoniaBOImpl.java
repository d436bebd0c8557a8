/*
 * Business object for telephony groups whose one own method lists every group through the
 * inherited buscaTodos.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.GrupoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;

import java.util.Collection;

public class GrupoTelefoniaBOImpl<Pojo extends GrupoTelefonia> extends GenericBO<Pojo, Long> implements
		GrupoTelefoniaBO<Pojo> {

	@Override
	public Collection<Pojo> listaGrupoTelefonia() {
		return buscaTodos();
	}

}
