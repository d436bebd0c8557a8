/*
 * Grants every maintenance permission: all five getters return true, and INSTANCE offers one
 * shared object of this class.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.PermissaoManutencaoHelper;

public class DefaultPermissaoManutencaoHelper implements PermissaoManutencaoHelper {

	public static final PermissaoManutencaoHelper INSTANCE = new DefaultPermissaoManutencaoHelper();

	@Override
	public Boolean getPodeAlterar(){
		return true;
	}

	@Override
	public Boolean getPodeConsultar(){
		return true;
	}

	@Override
	public Boolean getPodeExcluir(){
		return true;
	}

	@Override
	public Boolean getPodeImprimir(){
		return true;
	}

	@Override
	public Boolean getPodeIncluir(){
		return true;
	}

}
