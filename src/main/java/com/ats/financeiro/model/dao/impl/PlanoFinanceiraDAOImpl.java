/*
 * Lists the financing plans of one card administrator that have a given number of instalments, as
 * id/plan-code pairs.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.PlanoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;

import java.util.List;

public class PlanoFinanceiraDAOImpl<Pojo extends PlanoFinanceira> extends HibernateGenericDAO<Pojo, Long>
		implements PlanoFinanceiraDAO<Pojo> {

	private static final long serialVersionUID = -6450057621883545627L;

	@Override
	public List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira adm, int quantidadeParcelas) {
		// Grouping by id and codigoPlano makes the query return just those two columns with no
		// duplicate pairs. The transformer turns each row into a ChaveValor, with the Long id as
		// key and the code as value, matching the return type. A combination with no plans gives
		// an empty list.
		List<ChaveValor<Long, String>> lista = criaCriterio()
				.setProjection(ProjectionBuilder.builder().groupProperty("id").groupProperty("codigoPlano").build())
				.add(new AtsCriterionFactory().
						igual("admCartaoFinanceira", adm).
						igual("numeroParcelas", quantidadeParcelas).
						criterio())
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();

		return lista;
	}

}
