/*
 * Hibernate implementation of the cash-movement queries over MovimentoCaixa: sums, filtered lists
 * and a check for references from other entities. It mixes hand-written HQL, HQL built with
 * AtsHqlBuilder, and Criteria built with AtsCriterionFactory. Each public method opens its own
 * query on the session and returns the result directly, so methods share nothing besides the
 * session and the persistent class from HibernateGenericDAO. Two protected overrides hook into the
 * inherited paging query: one adds filter restrictions and the other replaces its default
 * ordering. Debit movements are identified by debitoCredito 'D', which the balance total negates.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.dao.MovimentoCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.filtro.MovimentoCaixaFilter;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MovimentoCaixaDAOImpl<Pojo extends MovimentoCaixa> extends HibernateGenericDAO<Pojo, Long> implements
		MovimentoCaixaDAO<Pojo> {

	private static final long serialVersionUID = 7253371564809540972L;

	/**
	 * Adds up valorMovimento for one branch and sub-cash register on a single day, with no regard
	 * to debit or credit. SQL SUM over no rows yields null, so this returns null when nothing
	 * matches, unlike totalMovimentosCaixa. filial and subCaixa must not be null, as their ids are
	 * read.
	 */
	@Override
	public Double getValorMovimentacao(Date data, Filial filial, SubCaixa subCaixa) {
		String hql = "select sum(mov.valorMovimento) from MovimentoCaixa mov "
				+ "where mov.dataMovimento = :dataMov and mov.filial.id = :filialId and mov.subCaixa.id = :subCaixaId";

		Query q = getSession().createQuery(hql);

		q.setLong("filialId", filial.getId());
		q.setLong("subCaixaId", subCaixa.getId());

		// setDate binds only the date part, so the match is against dataMovimento as a calendar
		// date.
		q.setDate("dataMov", data);

		return (Double) q.uniqueResult();
	}

	/**
	 * Lists movements through the optional filial, subCaixa and date-range restrictions from
	 * AtsCriterionFactory.
	 */
	@Override
	public Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim) {
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igualOpcional("filial", filial).igualOpcional("subCaixa", subCaixa).entreOpcional("dataMovimento", dataInicio, dataFim);
		// Ordering by id after the date keeps movements of the same day in a repeatable order.
		Order[] ordem = { Order.asc("dataMovimento"), Order.asc("id") };
		return listaPorCriterio(0, ordem, criterio.criterios());
	}

	public void evict(Pojo pojo) {
	}

	/**
	 * The inherited restrictions are added first, then those of the concrete filter type. The two
	 * instanceof checks are independent, so a filter that is an instance of both types gets both
	 * sets.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if ((filtro != null) && (filtro instanceof RelatorioLivroCaixaFilter)) {

			RelatorioLivroCaixaFilter filter = (RelatorioLivroCaixaFilter) filtro;

			// The report filter holds a single branch, which is wrapped in a one-element array for
			// dentre.
			hqlBuilder.igualOpcional("subCaixa", filter.getSubCaixa()).dentre("filial", new Object[] { filter.getFilial() })
					.periodoOpcional("dataMovimento", filter.getPeriodo());
		}

		if ((filtro != null) && (filtro instanceof MovimentoCaixaFilter)) {

			MovimentoCaixaFilter filter = (MovimentoCaixaFilter) filtro;

			// Here the branch restriction uses igual rather than igualOpcional, unlike the
			// sub-cash register.
			hqlBuilder.periodoOpcional("dataMovimento", filter.getDataMovimento()).igualOpcional("subCaixa", filter.getSubCaixa())
					.igual("filial", filter.getFilial());

		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// The ordering passed in is discarded, because the parameter is replaced by this fixed
		// array before delegating. The default paging order becomes date, id, branch id and
		// sub-cash-register id, all ascending.
		ordem = new String[4];
		ordem[0] = "asc dataMovimento";
		ordem[1] = "asc id";
		ordem[2] = "asc pojo.filial.id";
		ordem[3] = "asc pojo.subCaixa.id";

		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/**
	 * Returns the signed balance of all movements of the given branches up to and including data:
	 * credits add and debits subtract. For example, credits of 100 and 50 with a debit of 30 give
	 * 120.
	 */
	@Override
	public Double totalMovimentosCaixa(Date data, Filial[] filiais) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT SUM( CASE WHEN pojo.debitoCredito = 'D' THEN (pojo.valorMovimento * -1)		 		");
		hql.append("			    ELSE pojo.valorMovimento END) 									 			");
		hql.append("	FROM ").append(getPersistentClass().getCanonicalName()).append(" pojo 		 			");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		atsHql.dentre("filial", filiais).menorIgual("dataMovimento", data);

		// WHERE is appended only when the builder produced a condition, which keeps the HQL valid
		// when it yields nothing.
		if (!NullUtil.isEmpty(atsHql.toHQL())) {
			hql.append(" WHERE ").append(atsHql.toHQL());
		}

		Query query = getSessao().createQuery(hql.toString());

		// The named parameters used in the builder's HQL are bound from the builder's own map, so
		// both must come from the same builder instance.
		for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}

		// The result goes through NullUtil.doubleNotNull because SUM yields null when no movement
		// matches.
		return NullUtil.doubleNotNull((Double) query.uniqueResult());
	}

	/**
	 * Lists, without ordering, the movements of the given branches and sub-cash registers dated up
	 * to data, combining all three restrictions into a single criterion.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaMovimentosCaixaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas) {

		List<Pojo> retorno = null;
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		filtragem.dentre("filial", filiais).dentre("subCaixa", subCaixas).menorIgual("dataMovimento", data);

		criteria.add(filtragem.criterio());

		retorno = (List<Pojo>) criteria.list();

		return retorno;
	}

	/**
	 * Finds movements by numeroDocOrigem through an optional equality restriction, ordered by id.
	 */
	@Override
	public Collection<Pojo> buscaMovimentosPorNumDocOrig(String nunDocOrig) {
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igualOpcional("numeroDocOrigem", nunDocOrig);

		Order[] ordem = { Order.asc("id") };
		return listaPorCriterio(0, ordem, criterio.criterios());
	}

	/**
	 * Tells whether the movement is referenced by DepositoCheque, MovimentoBancario, Financiamento
	 * or FormaLiquidacao through a direct association, or by FechamentoCaixa,
	 * SangriaSuprimentoCaixa or Encerramento through their caixasGerados collections.
	 */
	@Override
	public Boolean verificaMovimentoCaixaJaUtilizado(MovimentoCaixa caixa) {
		String hqlDepositoCheque = "select Count(p.id) from DepositoCheque p where (p.movimentoCaixa = :param1)";
		Query qDepositoCheque = getSession().createQuery(hqlDepositoCheque);
		qDepositoCheque.setEntity("param1", caixa);

		String hqlMovimentoBancario = "select Count(p.id) from MovimentoBancario p where (p.movimentoCaixa = :param1)";
		Query qMovimentoBancario = getSession().createQuery(hqlMovimentoBancario);
		qMovimentoBancario.setEntity("param1", caixa);

		// Each referencing entity names the association differently (movimentoCaixa, caixaGerado,
		// movimentoCaixaGerado), so the property in each HQL must match that entity's mapping.
		String hqlFinanciamento = "select Count(p.id) from Financiamento p where (p.caixaGerado = :param1)";
		Query qFinanciamento = getSession().createQuery(hqlFinanciamento);
		qFinanciamento.setEntity("param1", caixa);

		String hqlFormaLiquidacao = "select Count(p.id) from FormaLiquidacao p where (p.movimentoCaixaGerado = :param1)";
		Query qFormaLiquidacao = getSession().createQuery(hqlFormaLiquidacao);
		qFormaLiquidacao.setEntity("param1", caixa);

		// A collection reference is checked by joining caixasGerados and comparing the joined
		// element with the movement.
		String hqlFechamentoCaixa = "select Count(p.id) from FechamentoCaixa p inner join p.caixasGerados u where (u = :param1)";
		Query qFechamentoCaixa = getSession().createQuery(hqlFechamentoCaixa);
		qFechamentoCaixa.setEntity("param1", caixa);

		String hqlSangriaSuprimentoCaixa = "select Count(p.id) from SangriaSuprimentoCaixa p inner join p.caixasGerados u where (u = :param1)";
		Query qSangriaSuprimentoCaixa = getSession().createQuery(hqlSangriaSuprimentoCaixa);
		qSangriaSuprimentoCaixa.setEntity("param1", caixa);

		String hqlEncerramento = "select Count(p.id) from Encerramento p inner join p.caixasGerados u where (u = :param1)";
		Query qEncerramento = getSession().createQuery(hqlEncerramento);
		qEncerramento.setEntity("param1", caixa);

		// Verifica se o movimento é referenciado por algum outro registro
		if ((Long) qDepositoCheque.uniqueResult() > 0) {
			return true;
		}
		// Counts are evaluated in sequence and the method returns at the first positive one, so
		// queries after a match are never executed.
		if ((Long) qMovimentoBancario.uniqueResult() > 0) {
			return true;
		}
		if ((Long) qFinanciamento.uniqueResult() > 0) {
			return true;
		}
		if ((Long) qFormaLiquidacao.uniqueResult() > 0) {
			return true;
		}
		if ((Long) qFechamentoCaixa.uniqueResult() > 0) {
			return true;
		}
		if ((Long) qSangriaSuprimentoCaixa.uniqueResult() > 0) {
			return true;
		}
		if ((Long) qEncerramento.uniqueResult() > 0) {
			return true;
		}

		// This line is reached only when all seven counts are zero.
		return false;
	}

	/**
	 * Returns one detail row per avulso movement on an efetivo cash account, holding account code,
	 * description, debit/credit flag, date, historico and value, ordered by account code.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {

		Criteria criteria = criaCriterio("movCx").createAlias("contaCaixa", "contaCaixa");

		// Apenas movimentos avulsos com conta de caixa efetiva
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("movCx.lancamentoAvulso", true).igual("contaCaixa.efetivo", true)
				.periodoOpcional("movCx.dataMovimento", filter.getPeriodo()).dentre("movCx.filial", filter.getFiliais());

		// With no accounts selected, any movement that has an account qualifies; an empty array is
		// treated like null.
		if ((filter.getContasCaixa() != null) && (filter.getContasCaixa().length > 0)) {
			crit.dentre("contaCaixa", filter.getContasCaixa());
		} else {
			crit.naoNulo("contaCaixa");
		}
		// getTipoDebCredAmbas must not be null. CREDITO keeps only 'C' accounts and DEBITO only
		// 'D' accounts, while any other value adds no restriction and keeps both.
		if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)) {
			crit.igual("contaCaixa.debitoCredito", "C");
		} else if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)) {
			crit.igual("contaCaixa.debitoCredito", "D");
		}

		crit.preenche(criteria);

		criteria.addOrder(Order.asc("contaCaixa.contaCaixa"));
		// Each projection alias must match a property name of SaldoGeralContasDetalhe, since
		// AliasToBeanResultTransformer fills the bean by alias. Renaming one makes the transform
		// fail when the bean has no matching property.
		criteria.setProjection(Projections.projectionList()
				.add(Projections.alias(Projections.property("contaCaixa.contaCaixa"), "contaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.descricao"), "descricaoContaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.debitoCredito"), "debitoCredito"))
				.add(Projections.alias(Projections.property("movCx.dataMovimento"), "data"))
				.add(Projections.alias(Projections.property("movCx.historico"), "historico"))
				.add(Projections.alias(Projections.property("movCx.valorMovimento"), "valor")));

		return criteria.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class)).list();
	}

	/**
	 * Busca Despesas ou Receitas
	 * 
	 * @param periodo
	 *            - Periodo
	 * @param filial
	 *            - Filial
	 * @param contasCaixa
	 *            - Contas de caixa (receita ou despesa)
	 * @return Valor total de despesas ou receitas
	 * 
	 */
	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {

		// Sums valorMovimento of the branch's avulso movements within the optional period whose
		// account code starts with any of the given prefixes.
		Criteria criteria = criaCriterio("movCx").createAlias("movCx.filial", "filial").createAlias("movCx.contaCaixa", "contCx");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		filtragem.igual("filial", filial).periodoOpcional("movCx.dataMovimento", periodo).igual("movCx.lancamentoAvulso", true);

		filtragem.preenche(criteria);

		// The account prefixes are OR-ed together. Each entry becomes a case-insensitive pattern
		// of StringUtil.somenteDigitos applied to it followed by %, so any account code beginning
		// with that value matches. contasCaixa must not be null, as it is iterated.
		Disjunction disjuncao = Restrictions.disjunction();

		for (String conta : contasCaixa) {
			disjuncao.add(Restrictions.ilike("contCx.contaCaixa", StringUtil.somenteDigitos(conta) + "%"));
		}

		criteria.add(disjuncao);

		// The sum goes through double and is converted by its shortest decimal form, so a total of
		// 0.1 stays 0.1 in the BigDecimal.
		return NullUtil.bigDecimalNotNull(BigDecimal.valueOf(NullUtil.doubleNotNull((Double) criteria.setProjection(Projections
																												   .sum("movCx.valorMovimento")).uniqueResult()).doubleValue()));

	}

	/**
	 * Lists avulso movements of one sub-cash register and branch between two instants, filtering
	 * and ordering on dataHoraMovimento. The bounds are therefore compared with the time of day
	 * included, and both ends are inclusive.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosCaixa(final SubCaixa subCaixa, final Filial filial, final Date dataInicial,
			final Date dataFinal) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT mov FROM MovimentoCaixa mov									");
		hql.append("  JOIN mov.subCaixa subCaixa										");
		hql.append("  JOIN mov.filial filial											");
		hql.append("WHERE subCaixa.id = :pSubCaixa AND filial.id = :pFilial 	 		");
		hql.append(" AND mov.lancamentoAvulso = true									");
		hql.append(" AND mov.dataHoraMovimento >= :pDateIn								");
		hql.append(" AND mov.dataHoraMovimento <= :pDateFi								");
		hql.append("ORDER BY mov.dataHoraMovimento										");

		Query query = getSession().createQuery(hql.toString());

		// A null dataFinal is replaced by the current moment, so the range runs up to now.
		// subCaixa and filial must not be null, as their ids are read.
		query
			 .setParameter("pSubCaixa", subCaixa.getId())
			 .setParameter("pFilial", filial.getId())
			 .setParameter("pDateIn", dataInicial)
			 .setParameter("pDateFi", dataFinal == null ? new Date() : dataFinal);

		return query.list();
	}

	/**
	 * Lists the same kind of movements for several branches, but the range applies to
	 * dataMovimento while rows are ordered by dataHoraMovimento. A null dataFinal again means now.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT mov FROM MovimentoCaixa mov				");
		hql.append("WHERE mov.lancamentoAvulso = true				");
		hql.append(" AND mov.dataMovimento >= :pDateIn				");
		hql.append(" AND mov.dataMovimento <= :pDateFi				");
		hql.append(" AND mov.filial in :pFiliais					");
		hql.append("ORDER BY mov.dataHoraMovimento					");

		Query query = getSession().createQuery(hql.toString());

		// setParameterList expands the array into the values of the in list.
		query

			.setParameterList("pFiliais", filiais)
			 .setParameter("pDateIn", dataInicial)
			 .setParameter("pDateFi", dataFinal == null ? new Date() : dataFinal);

		return query.list();
	}

	/**
	 * Returns true when at least one movement exists for the given branch and sub-cash register,
	 * through the optional equality restrictions.
	 */
	@Override
	public Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa) {
		AtsCriterionFactory criterio = new AtsCriterionFactory();

		criterio.igualOpcional("filial", filial).igualOpcional("subCaixa", subCaixa);

		// Limita em 1 apenas para saber se existe ou não movimentos
		return !listaPorCriterio(1, criterio.criterios()).isEmpty();
	}

}
