/*
 * Hands the SimNaoAmbos enum class to the inherited EnumerationSelectItemHelper logic through
 * getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class SimNaoAmbosSelectItemHelper extends EnumerationSelectItemHelper<SimNaoAmbos> {

	private static final long serialVersionUID = -2357686327062225430L;

	@Override
	public Class<SimNaoAmbos> getEnum() {
		return SimNaoAmbos.class;
	}
	
}
