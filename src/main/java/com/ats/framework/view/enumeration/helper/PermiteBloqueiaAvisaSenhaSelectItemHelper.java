/*
 * Hands the PermiteBloqueiaAvisaPedeSenha enum class to the inherited EnumerationSelectItemHelper
 * logic through getEnum, even though the class name leaves out "Pede".
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class PermiteBloqueiaAvisaSenhaSelectItemHelper extends EnumerationSelectItemHelper<PermiteBloqueiaAvisaPedeSenha> {

	private static final long serialVersionUID = -1729066115898165891L;

	@Override
	public Class<PermiteBloqueiaAvisaPedeSenha> getEnum() {
		return PermiteBloqueiaAvisaPedeSenha.class;
	}

}
