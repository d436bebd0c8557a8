/*
 * Names TipoPeriodo as the enumeration that EnumerationSelectItemHelper turns into select items.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoPeriodoSelectItemHelper extends EnumerationSelectItemHelper<TipoPeriodo> {

	private static final long serialVersionUID = -5384049142897436445L;

	public Class<TipoPeriodo> getEnum() {
		return TipoPeriodo.class;
	}
	
}
