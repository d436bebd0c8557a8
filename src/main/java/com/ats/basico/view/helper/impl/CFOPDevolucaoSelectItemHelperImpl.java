package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Lista CFOPs de devolução.
 * 
 * 
 *
 * @param <Pojo> classe CFOP concreta.
 */
public class CFOPDevolucaoSelectItemHelperImpl<Pojo extends CFOP> extends CFOPSelectItemHelperImpl<Pojo> {
	
	/**
	 * Lista de CFOPs para devolução de mercadorias.
	 */
	private static final Set<String> CFOPS_DEVOLUCAO = CollectionUtil.setOf("5201", "6201", "5202", "6202", "5411", "6411", "6949", "5556");
	
	@Override
	public Collection<CFOP> getCfops() {
		Collection<CFOP> lista = new ArrayList<CFOP>();
		// The parent's list is filtered, keeping its order. Codes are compared as exact strings
		// against the fixed set.
		for (CFOP cfop : super.getCfops()) {
			if (CFOPS_DEVOLUCAO.contains(cfop.getCfop())) {
				lista.add(cfop);
			}
		}
		return lista;
	}
}
