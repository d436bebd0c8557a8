/*
 * Declares a single setup step that runs inside a writable transaction.
 */
package com.ats.framework.facade.acesso;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ViewSistemaInitializer {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void inicializa();

}
