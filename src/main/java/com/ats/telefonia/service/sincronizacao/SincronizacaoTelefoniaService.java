/*
 * Declares two telephony synchronization entry points, one taking a SincronizacaoTelefonia request
 * and one taking nothing. Both use SUPPORTS propagation, joining a caller's transaction when one
 * exists.
 */
package com.ats.telefonia.service.sincronizacao;

import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SincronizacaoTelefoniaService {

	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	void sincronizaDadosTelefonia(SincronizacaoTelefonia sincroniza);
	
	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	void sincronizaDadosTelefoniaAutomatico();
	
}
