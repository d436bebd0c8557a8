/*
 * Declares the step that synchronizes telephony service items through the operator facade, given a
 * fiscal classification, a tax and two update flags. REQUIRED propagation joins the caller's
 * transaction or starts a new one.
 */
package com.ats.telefonia.service.sincronizacao;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SincronizadorItemServicoService {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void SincronizaServicoTelefonia(SincronizadorCadastrosTelefoniaFacade webServiceSincronizacao, ClassificacaoFiscal classificacaoFiscal, ImpostoProduto imposto, boolean atualizaItem, boolean atualizaExistentes);

}
