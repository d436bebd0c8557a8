/*
 * Lists the menu policies; each constant pairs whether the user may choose the menu with whether
 * the new menu is used.
 */
package com.ats.framework.service.menuV2;

public enum TipoMenuPermitido {

	USAR_NOVO(false, true)

	, USAR_ANTIGO(false, false)

	, DEIXAR_ESCOLHER(true, true);

	final boolean permiteEscolher;

	final boolean usaNovo;

	private TipoMenuPermitido(
			boolean permiteEscolher, boolean usaNovoMenu) {

		this.permiteEscolher = permiteEscolher;
		usaNovo = usaNovoMenu;
	}

	public boolean isPermiteEscolher() {
		return permiteEscolher;
	}

	public boolean isUsaNovo() {
		return usaNovo;
	}

}
