/*
 * Hibernate data access for CST tax situation codes. It lists active key/value pairs and extends
 * the generic ordered listing with CST filters and left joins to the entry and exit CFOP
 * collections. It also checks for duplicate codes, lists the entry CFOPs of one CST and reads a
 * CST's version. Changed CSTs are paged for ECF synchronization, ordered by version and then id.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.CSTDAO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.filtro.CSTFilter;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class CSTDAOImpl<Pojo extends CST> extends HibernateGenericDAO<Pojo, Long> implements CSTDAO<Pojo> {

	private static final long serialVersionUID = -2717178119094019403L;

	public Collection<ChaveValor> listaChaveValorAtivos(final String campoChave, final String campoValor) {
		return listaChaveValor(campoChave, campoValor, new Criterion[] { Restrictions.eq("ativo", true) });
	}

	@Override
	public void montaFiltrosListaOrdenada(final AtsHqlBuilder hqlBuilder, final Filter filtro,
			final String[] ordem) {
		super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);

		if (filtro != null && filtro instanceof CSTFilter) {
			final CSTFilter filter = (CSTFilter) filtro;
			hqlBuilder.textoSemelhanteOpcional("pojo.codigoCST", filter.getCst())
					.igualOpcional("pojo.codigoDAPI", filter.getDapi())
					.igualOpcional("pojo.ativo", filter.getAtivo());
			// The aliases cfopsEntrada and cfopsSaida tested here exist only because
			// montaClausulaFromListaOrdenada adds those joins to the from clause. The two tests
			// are grouped under disjuncao().
			if (filter.getCfop() != null) {
				hqlBuilder.disjuncao().igual("cfopsEntrada", filter.getCfop()).igual("cfopsSaida", filter.getCfop());
			}
		}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(final StringBuilder hql, final Filter filtro,
			final String[] ordem) {
		super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		// Left joins keep CSTs that have no entry or exit CFOPs in the listing when no CFOP filter
		// is set.
		hql.append("left join pojo.cfopsEntrada cfopsEntrada\n");
		hql.append("left join pojo.cfopsSaida cfopsSaida\n");
	}

	public Boolean isCSTRepetido(final Pojo pojo) {
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("codigoCST", pojo.getCodigoCST())
				.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(criterion.criterios());
	}

	@SuppressWarnings("unchecked")
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(final Long cstId,
			final ProcedenciaDestino procedenciaDestino) {
		// Any id that NullUtil.longNotNull turns into zero or less returns an empty list without
		// running a query.
		if (NullUtil.longNotNull(cstId) <= 0) {
			return Collections.emptyList();
		}

		// Joins the CST's entry CFOPs under the alias cfop and restricts to the given CST and,
		// when given, the procedenciaDestino. The CFOP code and description are projected into
		// ChaveValor pairs.
		return criaCriterio("cst").createAlias("cst.cfopsEntrada", "cfop").add(
				new AtsCriterionFactory().igual("cst.id", cstId).igualOpcional("cfop.procedenciaDestino",
						procedenciaDestino).criterio()).setProjection(
				Projections.projectionList().add(Projections.property("cfop.cfop")).add(
						Projections.property("cfop.descricao"))).setResultTransformer(
				DAOUtil.transformaEmChaveValor()).list();
	}

	public Date versionCST(final Long idCST) {
		final Date data = (Date) criaCriterio().setProjection(Projections.property("version")).add(
				Restrictions.eq("id",
				idCST)).uniqueResult();
		// When the id has no row or its version is null, a fixed fallback date parsed from a
		// string is returned instead of null.
		return data == null ? DateUtil.stringParaData("01/01/1950") : data;
	}

	@SuppressWarnings("unchecked")
	public List<Pojo> getCSTSParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado) {
		// Rows at the given version are returned only when their id is past the last synced id.
		// Results are ordered by version and then id.
		final StringBuilder hql = new StringBuilder().append("Select distinct(classe) ").append(
				"From CST as classe ").append("Where classe.id is not null ").append(
				"And (classe.version > :version Or (classe.version = :version And classe.id > :ultimoId)) ")
				.append("Order by classe.version asc, classe.id asc ");

		final Query query = getSession().createQuery(hql.toString());
		query.setParameter("version", version);
		// The last id is bound through NullUtil.longNotNull. For example, version V and last id 10
		// return rows with a version after V, plus rows at V with id 11 or above.
		query.setParameter("ultimoId", NullUtil.longNotNull(ultimoIdSincronizado));
		return NullUtil.listNotNull(query.list());
	}

	public Pojo buscaPeloCST(final String cst) {
		final Criteria criteria = criaCriterio();
		final AtsCriterionFactory criterion = new AtsCriterionFactory().igual("codigoCST", cst);
		criterion.preenche(criteria);
		// setMaxResults(1) keeps uniqueResult from throwing when a code is repeated.
		return (Pojo) criteria.setMaxResults(1).uniqueResult();
	}
}
