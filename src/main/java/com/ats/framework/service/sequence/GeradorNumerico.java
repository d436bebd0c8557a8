/*
 * Contract for a sequential number source whose proximo call joins or opens a read-write
 * transaction.
 */
package com.ats.framework.service.sequence;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GeradorNumerico {
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Long proximo();
}
