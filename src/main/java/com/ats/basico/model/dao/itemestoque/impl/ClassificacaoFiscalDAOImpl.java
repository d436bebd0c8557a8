/*
 * Runs Hibernate criteria queries for fiscal classifications. It offers uniqueness checks for the
 * NCM and NBS codes that leave out the record's own id, an incremental sync page keyed on version
 * and id, and a lookup by NCM code that returns the first match or null.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ClassificacaoFiscalDAO;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;

public class ClassificacaoFiscalDAOImpl<Pojo extends ClassificacaoFiscal> extends HibernateGenericDAO<Pojo, Long> implements ClassificacaoFiscalDAO<Pojo> {

	private static final long serialVersionUID = 3606308003867709121L;

	@Override
	public Boolean isCodigoNcmRepetido(Pojo pojo) {
		// Leaving out the record's own id keeps an existing record from counting as its own
		// duplicate: record 7 with NCM X is repeated only if some other id also has X.
		AtsCriterionFactory criterion = new AtsCriterionFactory().igual("codigoNcm", pojo.getCodigoNcm())
				.diferenteOpcional("id", pojo.getId());

		return verificaExistencia(criterion.criterios());
	}

	@Override
	public Boolean isCodigoNbsRepetido(Pojo pojo) {
		
		return verificaExistencia(
				new AtsCriterionFactory()
				.igual("codigoNbs", pojo.getCodigoNbs())
				.diferenteOpcional("id", pojo.getId()).criterios());
	}

	@Override
	public List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date dataVersion, Long ultimoIdSincronizado) {
		// Selects rows past ultimoIdSincronizado and with version at or after dataVersion; with
		// ultimoIdSincronizado 100 the page starts at id 101. DISTINCT_ROOT_ENTITY collapses
		// repeated root rows.
		Criteria criteria = this.criaCriterio()
				.add(new AtsCriterionFactory().naoNulo("id")
					.maiorIgualOpcional("version", dataVersion)
					.maior("id", ultimoIdSincronizado)
					.criterio())
					.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return NullUtil.listNotNull(criteria.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorCodigoClassificacao(String codigo) {
		AtsCriterionFactory criteria = new AtsCriterionFactory().igual("codigoNcm", codigo);
		Criteria crit = this.criaCriterio();
		criteria.preenche(crit);
		List<Pojo> result = crit.list();
		// If several rows share the code, only the first is returned; an empty result gives null.
		return !NullUtil.isEmpty(result) ? CollectionUtil.primeiro(result) : null; 
	}

}
