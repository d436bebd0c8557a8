/*
 * Hands the NuncaSempreOpcional enum class to the inherited EnumerationSelectItemHelper logic
 * through getEnum, the only member this subclass overrides.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class NuncaSempreOpcionalSelectItemHelper extends EnumerationSelectItemHelper<NuncaSempreOpcional> {

	private static final long serialVersionUID = -2207579703789236644L;

	@Override
	public Class<NuncaSempreOpcional> getEnum() {
		return NuncaSempreOpcional.class;
	}

}
