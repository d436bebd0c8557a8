/*
 * Supplies the AcabadoMateriaAmbos enum class to the generic enumeration select-item helper, which
 * builds the selectable options from it.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.AcabadoMateriaAmbos;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class AcabadoMateriaAmbosSelectItemHelper extends EnumerationSelectItemHelper<AcabadoMateriaAmbos> {

	@Override
	public Class<AcabadoMateriaAmbos> getEnum() {
		return AcabadoMateriaAmbos.class;
	}
}
