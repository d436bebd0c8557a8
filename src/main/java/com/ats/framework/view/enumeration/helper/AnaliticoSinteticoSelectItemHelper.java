/*
 * Hands the AnaliticoSintetico enum class to the inherited EnumerationSelectItemHelper logic
 * through getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.AnaliticoSintetico;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class AnaliticoSinteticoSelectItemHelper extends EnumerationSelectItemHelper<AnaliticoSintetico> {

	private static final long serialVersionUID = -6996669861915907638L;

	@Override
	public Class<AnaliticoSintetico> getEnum() {
		return AnaliticoSintetico.class;
	}

}
