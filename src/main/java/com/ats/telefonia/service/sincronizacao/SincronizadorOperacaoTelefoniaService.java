/*
 * Declares the step that synchronizes telephony operations through the operator facade it is
 * handed. SUPPORTS propagation runs it inside a caller's transaction if there is one.
 */
package com.ats.telefonia.service.sincronizacao;

import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SincronizadorOperacaoTelefoniaService {

	@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
	void SincronizaOperacaoTelefonia(SincronizadorCadastrosTelefoniaFacade sincronizadorCadastrosTelefoniaFacade);
	
}
