/*
 * Inherits getEnum unchanged, so it works over the NuncaSempreOpcionalUsuario constants.
 */
package com.ats.framework.view.enumeration.helper;

public class NuncaSempreOpcionalVendedorSelectItemHelper extends NuncaSempreOpcionalUsuarioSelectItemHelper {

	private static final long serialVersionUID = -9072942081370907940L;
	
}
