/*
 * Hands the OcultaExibeAltera enum class to the inherited EnumerationSelectItemHelper logic
 * through getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OcultaExibeAlteraSelectItemHelper extends EnumerationSelectItemHelper<OcultaExibeAltera> {

	private static final long serialVersionUID = -7340910592115908272L;

	@Override
	public Class<OcultaExibeAltera> getEnum() {
		return OcultaExibeAltera.class;
	}

}
