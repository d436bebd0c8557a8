/*
 * Queries Servico entities flagged as packages, adding an active filter and a not-blocked filter
 * only when asked for.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ServicoDAO;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ServicoDAOImpl<Pojo extends Servico>
		extends ItemDAOImpl<Pojo> implements ServicoDAO<Pojo> {

	private static final long serialVersionUID = 539447358363659418L;

	@Override
	public Collection<Servico> buscaPacoteOperadora(Boolean validaAtivo, Boolean validaBloqueado) {
		Criteria crit = this.getSession().createCriteria(Servico.class);
		// DISTINCT_ROOT_ENTITY removes repeated Servico instances from the result list.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		// Filtra apenas servicos que sao pacotes.
		crit.add(Restrictions.eq("pacote", true));
		// Verifica se pacote for ativo.
		if (NullUtil.booleanNotNull(validaAtivo)) {
			// Each filter is added only when NullUtil.booleanNotNull gives true for its flag;
			// otherwise that state is left unfiltered.
			crit.add(Restrictions.eq("ativo", true));
		}
		// Verifica se pacote esta bloquado.
		if (NullUtil.booleanNotNull(validaBloqueado)) {
			crit.add(Restrictions.eq("bloqueado", false));
		}
		return crit.list();
	}

}
