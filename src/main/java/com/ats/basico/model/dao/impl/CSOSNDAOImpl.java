/*
 * Data access for CSOSN codes built on CodigoSituacaoDAOImpl: detects duplicate codes, looks a
 * record up by code and lists key/value pairs of active rows.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CSOSNDAO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class CSOSNDAOImpl<Pojo extends CSOSN> extends CodigoSituacaoDAOImpl<Pojo> implements CSOSNDAO<Pojo> {

	private static final long serialVersionUID = -1035362154508476197L;

	public boolean isCsosnRepetido(final Pojo pojo) {
		// The id exclusion keeps a saved record from matching itself when codigoCSOSN is compared.
		return verificaExistencia(new AtsCriterionFactory().igual("codigoCSOSN", pojo.getCodigoCSOSN())
				.diferenteOpcional("id", pojo.getId()).criterios());
	}

	@Override
	public CSOSN buscaPeloCodidoCSOSN(final String codigoCsosn) {
		final Criteria criteria = criaCriterio();

		final AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("codigoCSOSN", codigoCsosn);
		filtragem.preenche(criteria);
		// Without setMaxResults, Hibernate's uniqueResult throws when more than one row has the
		// code, and no rows give null. Manual flush mode avoids flushing the session first.
		return (CSOSN) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	public Collection<ChaveValor> listaChaveValorAtivos(final String campoChave, final String campoValor) {
		// The equality test on ativo true leaves out rows whose ativo is null.
		return listaChaveValor(campoChave, campoValor, new Criterion[] { Restrictions.eq("ativo", true) });
	}
}
