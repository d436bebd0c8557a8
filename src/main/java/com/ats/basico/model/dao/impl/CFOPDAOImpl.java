/*
 * Hibernate data access for CFOP records: lists active codes by their leading digit, detects
 * duplicate codes, adds CFOP filters to the generic ordered-listing query and fetches a record by
 * code. Each listing method builds its conditions with AtsCriterionFactory and passes them to the
 * inherited listaPorCriterio.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CFOPDAO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.filtro.CFOPFilter;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.Collection;

import org.hibernate.Criteria;

public class CFOPDAOImpl<Pojo extends CFOP> extends HibernateGenericDAO<Pojo, Long> implements CFOPDAO<Pojo> {

	private static final long serialVersionUID = 2524558811424997109L;

	public Collection<Pojo> listaCFOPsSaidaDentroEstado() {
		// 5.000
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("ativo", true).textoIniciadoPor("cfop",
				"5");
		return listaPorCriterio(criterion.criterios());
	}

	public Collection<Pojo> listaCFOPsSaidaForaEstado() {
		// 6.000
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("ativo", true).textoIniciadoPor("cfop",
				"6");
		return listaPorCriterio(criterion.criterios());
	}

	public Collection<Pojo> listaCFOPsSaidaExterior() {
		// 7.000
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("ativo", true).textoIniciadoPor("cfop",
				"7");
		return listaPorCriterio(criterion.criterios());
	}

	public Collection<Pojo> listaCFOPsEntradaDentroEstado() {
		// 1.000
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("ativo", true).igual("es",
							EntradaSaida.ENTRADA)
				.textoIniciadoPor("cfop", "1");
		return listaPorCriterio(criterion.criterios());
	}

	public Collection<Pojo> listaCFOPsEntradaForaEstado() {
		// 2.000

		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("ativo", true).igual("es",
							EntradaSaida.ENTRADA)
				.textoIniciadoPor("cfop", "2");
		return listaPorCriterio(criterion.criterios());
	}

	public Boolean isCFOPRepetido(final Pojo pojo) {
		// Looks for another row with the same cfop, and the id exclusion keeps a saved record from
		// counting as its own duplicate.
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("cfop", pojo.getCfop()).diferenteOpcional(
				"id",
				pojo.getId());
		return verificaExistencia(criterion.criterios());
	}

	@Override
	public void montaFiltrosListaOrdenada(final AtsHqlBuilder hqlBuilder, final Filter filtro,
			final String[] ordem) {
		// The generic filters are applied first, and the CFOP conditions are added only when the
		// filter is a CFOPFilter; other Filter types get just the generic ones.
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
		if ((filtro != null) && (filtro instanceof CFOPFilter)) {

			final CFOPFilter filter = (CFOPFilter) filtro;
			hqlBuilder.textoSemelhanteOpcional("pojo.cfop", filter.getCfop())
					.igualOpcional("pojo.es", filter.getEs())
					.igualOpcional("pojo.codigoDAPI", filter.getDapi())
					.igualOpcional("pojo.procedenciaDestino", filter.getProcedenciaDestino())
					.igualOpcional("pojo.ativo", filter.getAtivo())
					.textoSemelhanteOpcional("pojo.descricao", filter.getDescricao());
		}
	}

	@Override
	public CFOP buscaPeloCFOP(final String cfop) {
		final Criteria criteria = criaCriterio();
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("cfop", cfop);
		criterion.preenche(criteria);
		// setMaxResults(1) keeps uniqueResult from throwing when several rows share the code, so
		// it returns one of them, or null when none match.
		return (CFOP) criteria.setMaxResults(1).uniqueResult();
	}
}
