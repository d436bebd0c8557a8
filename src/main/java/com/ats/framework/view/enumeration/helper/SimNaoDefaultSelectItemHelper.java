/*
 * Hands the SimNaoDefault enum class to the inherited EnumerationSelectItemHelper logic through
 * getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class SimNaoDefaultSelectItemHelper extends EnumerationSelectItemHelper<SimNaoDefault> {

	private static final long serialVersionUID = 6798210644853650030L;

	@Override
	public Class<SimNaoDefault> getEnum() {
		return SimNaoDefault.class;
	}
	
}
