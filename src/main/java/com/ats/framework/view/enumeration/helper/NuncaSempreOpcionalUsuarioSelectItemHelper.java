/*
 * Hands the NuncaSempreOpcionalUsuario enum class to the inherited EnumerationSelectItemHelper
 * logic through getEnum; NuncaSempreOpcionalVendedorSelectItemHelper inherits this same getEnum.
 */
package com.ats.framework.view.enumeration.helper;

import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class NuncaSempreOpcionalUsuarioSelectItemHelper extends EnumerationSelectItemHelper<NuncaSempreOpcionalUsuario> {

	private static final long serialVersionUID = 707712049441287001L;

	@Override
	public Class<NuncaSempreOpcionalUsuario> getEnum() {
		return NuncaSempreOpcionalUsuario.class;
	}
}
