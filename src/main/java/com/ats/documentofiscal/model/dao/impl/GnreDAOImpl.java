/*
 * Looks up GNRE records for a Sintegra filter by a single year-month match, using the inherited
 * listaPorCriterio.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.documentofiscal.model.dao.GnreDAO;
import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

public class GnreDAOImpl<Pojo extends GNRE> extends
		HibernateGenericDAO<Pojo, Long> implements GnreDAO<Pojo> {

	private static final long serialVersionUID = -4263999203880308189L;

	@Override
	public Collection<Pojo> buscaGnreSintegra(SintegraFilter filtro) {

		// Only the period's start date counts: a period from the 15th of one month to the 10th of
		// the next yields only the first month's records.
		AtsCriterionFactory crits = new AtsCriterionFactory().igual("mesAno",
				AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()));

		return listaPorCriterio(crits.criterios());
	}

}
