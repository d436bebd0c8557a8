package com.ats.framework.service.menuV2;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method, reads included, runs in a read-write transaction that joins any current one.
 */
public interface MenuConfigFacade {

	/**
	 * @return Qual tipo de menu deve ser oferecido ao usuário.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public TipoMenuPermitido getTipoMenuPermitido();

	/**
	 * @return Se o novo menu deve ser usado.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean isUsaMenuNovo();
	
	/**
	 * @param usaNovoMenu Se o novo menu deve ser usado.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void setUsaMenuNovo(boolean usaNovoMenu);
	
	/**
	 * May return null, which getInicio treats as an empty home action.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	MenuConfig getConfig();
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void setConfig(MenuConfig config);
	
}
