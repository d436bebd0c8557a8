/*
 * Runs the grouped base validation but always reports success, whatever super.valida returns.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.framework.model.bo.impl.AuxiliarGroupedBO;
import com.ats.framework.model.pojo.GroupedPersistent;

public class DocumentoAcertoEstoqueBOImpl extends AuxiliarGroupedBO {

	@Override
	public boolean valida(GroupedPersistent pojo) {
		super.valida(pojo);
		return true;
	}
	
}
