/*
 * Validates a dependent of a person in a master-detail form, adding one error per failed rule and
 * returning false if msg holds any message afterwards.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.service.DependentePessoaMestreDetalheValidationService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

public class DependentePessoaMestreDetalheValidationServiceImpl<Pojo extends Dependente>
		extends AbstractValidationService<Pojo> implements DependentePessoaMestreDetalheValidationService<Pojo> {
	
	
	/** Serial version ID. */
	private static final long serialVersionUID = 7582068967469896832L;

	@Override
	public boolean valida(Pojo dependente, String descricao, ListaMensagens msg) {
		if (NullUtil.isEmpty(dependente.getNome())) {
			msg.adicionarErro("O preenchimento do campo \"Nome\" é obrigatório.");
		}
		
		if (NullUtil.isEmpty(dependente.getParentesco())) {
			msg.adicionarErro("O preenchimento do campo \"Parentesco\" é obrigatório.");
		}
				
		// Unlike a contact, the birth date is required here; the else branch keeps the date
		// comparison from running on null, and a date equal to today fails because the time part
		// is dropped first.
		if (dependente.getDataNascimento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de nascimento\" é obrigatório.");
		}
		else if (!DateUtil.somenteData(dependente.getDataNascimento()).before(DateUtil.getDataAtual())) {
			msg.adicionarErro("A data de nascimento deve ser menor que a data atual.");
		}
		
		// Messages already present in msg before the call also make this false.
		return !msg.contemMensagens();
	}

	@Override
	public void preencheValoresDefault(Pojo obj) {}

}
