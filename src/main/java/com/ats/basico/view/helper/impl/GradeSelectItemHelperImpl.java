/*
 * Offers one SelectItem per allowed grid dimension count, from 1 up to and including
 * GradeBO.MAXIMO_DIMENSOES. A maximum of 3 gives items 1, 2 and 3.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.view.helper.GradeSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class GradeSelectItemHelperImpl implements GradeSelectItemHelper {
	
	@Override
	public Collection<SelectItem> getDimensoes() {
		Collection<SelectItem> dimensoes = new ArrayList<SelectItem>();
		// A maximum of zero or less produces an empty list.
		for(int i = 1; i <= GradeBO.MAXIMO_DIMENSOES; i++){
			dimensoes.add(new SelectItem(i));
		}
		return dimensoes;
	}
}
