/*
 * Validates a contact of a person in a master-detail form, collecting every failed rule in msg
 * instead of stopping at the first.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.service.ContatoPessoaMestreDetalheValidationService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class ContatoPessoaMestreDetalheValidationServiceImpl<Pojo extends Contato>
		extends AbstractValidationService<Pojo> implements ContatoPessoaMestreDetalheValidationService<Pojo> {
	
	
	/** Serial version ID. */
	private static final long serialVersionUID = 7582068967469896832L;

	@Override
	public boolean valida(Pojo contato, String descricao, ListaMensagens msg) {
		if (NullUtil.isEmpty(contato.getNome())) {
			msg.adicionarErro("O preenchimento do campo \"Nome\" é obrigatório.");
		}
		
		// The time part is dropped before comparing with the current date, so a birth date of
		// today fails; only dates strictly before today pass.
		if (contato.getDataNascimento() != null
				&& !DateUtil.somenteData(contato.getDataNascimento()).before(DateUtil.getDataAtual())) {
			msg.adicionarErro("A data de nascimento deve ser menor que a data atual.");
		}
		
		if (contato.getTipo() == null) {
			msg.adicionarErro("O preenchimento do campo \"Tipo\" é obrigatório.");
		}
		
		// The result reflects every message in msg, so messages added before this call also make
		// it return false.
		return !msg.contemMensagens();
	}

	@Override
	public void preencheValoresDefault(Pojo obj) {}

}
