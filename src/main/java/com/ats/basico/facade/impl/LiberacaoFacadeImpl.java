/*
 * Saves release records through an injected LiberacaoBO, deciding between insert and update from
 * the record's id; getLiberacaoBO throws ConfigurationException when the BO was never set.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;

import javax.annotation.Resource;

public class LiberacaoFacadeImpl  implements LiberacaoFacade {

	private LiberacaoBO<Liberacao> liberacaoBO;

	@Override
	public void salvaLiberacao(Liberacao liberacao, MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
		// Completion from the message description runs before the id check, so both new and
		// existing records are filled in first.
		getLiberacaoBO().completaPreenchimento(liberacao, descricaoMensagem);
		// An id of 0 or below goes to inclui; a stored id such as 5 goes to altera.
		if (NullUtil.longNotNull(liberacao.getId()) <= 0) {
			getLiberacaoBO().inclui(liberacao);
		} else {
			getLiberacaoBO().altera(liberacao);
		}
	}
	
	@Override
	public void salvaLiberacao(Liberacao liberacao) {
		// This overload always inserts, with no completion step and no id check.
		getLiberacaoBO().inclui(liberacao);
	}

	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException("BO de liberação não informado.");
		}
		return liberacaoBO;
	}
	@Resource(name = "liberacaoBO")
	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

}
