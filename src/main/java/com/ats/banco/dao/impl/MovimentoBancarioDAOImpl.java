/*
 * Reads and checks bank account movements through Hibernate, on top of the generic DAO whose
 * session, criteria helpers and paging hooks it reuses. The lookups that walk one account in date
 * order find its first, last, previous or later movements, and the neighbour lookups break
 * same-day ties by id. Other methods answer yes/no questions by counting rows here or in entities
 * that point at a movement, and several methods sum movement values by account, period,
 * conciliation state or cash account. The two paging overrides add filter-specific restrictions
 * and force a date-then-id order. No state is kept between calls.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.MovimentoBancarioDAO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.banco.model.pojo.filtro.MovimentoBancarioFilter;
import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * The Pojo type parameter lets subtypes of MovimentoBancario share these queries with a Long
 * primary key.
 */
public class MovimentoBancarioDAOImpl<Pojo extends MovimentoBancario> extends HibernateGenericDAO<Pojo, Long> implements MovimentoBancarioDAO<Pojo>
{
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPrimeiroMovimento(Pojo pojo)
	{
		// Without an account id this throws IllegalArgumentException; an account with no movements
		// returns null instead.
		if (pojo != null && pojo.getContaBancaria() != null && pojo.getContaBancaria().getId() != null)
		{
			String hql = new StringBuilder("from MovimentoBancario mov ")
					.append("where mov.contaBancaria.id=").append(pojo.getContaBancaria().getId())
					.append(" order by mov.dataMovimento asc")
					.toString();
		
			Query query = this.getSession().createQuery(hql);
			// FlushMode.MANUAL keeps this read from flushing pending session changes first, and
			// setMaxResults(1) fetches only the earliest row.
			query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);
			List<Pojo> resultados = query.list();
			if (resultados != null && resultados.size()>0)
			{
				return resultados.get(0);
			}
			return null;
		}
		throw new IllegalArgumentException("Não é possível buscar o primeiro movimento com os dados informados");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaMovimentoAnterior(Pojo pojo)
	{
		// validaCriterios either returns true or throws, so the final null means only that no
		// earlier movement exists.
		if (validaCriterios(pojo))
		{
			// HQL binds "and" tighter than "or", so this reads as an earlier date, or the same
			// date with a smaller id. With movements (day 5, id 7), (day 5, id 9) and (day 6, id
			// 3), the predecessor of (day 6, id 3) is (day 5, id 9), and that of (day 5, id 9) is
			// (day 5, id 7).
			String hql = new StringBuilder("from MovimentoBancario mov ")
					.append("where (mov.dataMovimento < :data or mov.dataMovimento = :data and mov.id<").append(pojo.getId()).append(")")
					.append(" and mov.contaBancaria.id = ").append(pojo.getContaBancaria().getId())
					.append(" order by mov.dataMovimento desc, mov.id desc")
					.toString();
			
			Query query = this.getSession().createQuery(hql);
			// setDate binds the value as a SQL DATE, so only the calendar day of dataMovimento
			// takes part in the comparison.
			query.setDate("data", pojo.getDataMovimento());
			query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);
			List<Pojo> resultados = query.list();
			if (resultados != null && resultados.size()>0)
			{
				return resultados.get(0);
			}
		}
		return null;
	}

	@Override
	public Long buscaIdMovimentoAnterior(Pojo pojo, Long idPojo, Date dataOrg, Long idContaOrg) {

		// The pojo is only validated here. The search itself uses the explicit date, id and
		// account arguments, which may differ from the pojo's current fields, for example values
		// read back with buscaDataMovimento and buscaContaBancariaOriginal.
		if (validaCriterios(pojo)) {
			StringBuilder hql = new StringBuilder();
			hql.append("select mov.id from MovimentoBancario mov ").append(" where (mov.dataMovimento < :paramData or mov.dataMovimento = :paramData ").append(" and mov.id < :paramId) ").append(" and mov.contaBancaria.id = :paramIdConta ").append(" order by mov.dataMovimento desc, mov.id desc ");

			Query query = this.getSession().createQuery(hql.toString());
			query.setParameter("paramData", dataOrg).setParameter("paramId", idPojo).setParameter("paramIdConta", idContaOrg).setMaxResults(1);

			// uniqueResult is safe because setMaxResults(1) returns at most one row; a result
			// equal to idPojo counts as no predecessor.
			Long resultado = (Long) query.uniqueResult();
			if (resultado != null && !resultado.equals(idPojo)) {
				return resultado;
			}
		}
		return null;
	}

	@Override
	public Date buscaDataMovimento(Long idOrg) {
		// Ids that are not positive skip the query and return null.
		if (NullUtil.longNotNull(idOrg) > 0L) {
			String hql = "select mov.dataMovimento from MovimentoBancario mov where mov.id = :paramId";
			Query query = this.getSession().createQuery(hql);
			query.setParameter("paramId", idOrg).setMaxResults(1);
			return  (Date) query.uniqueResult();
		}
		return null;
	}
	
	@Override
	public ContaBancaria buscaContaBancariaOriginal(Long idOrg) {
		// Same guard as buscaDataMovimento; this returns the account the movement is linked to in
		// the database.
		if (NullUtil.longNotNull(idOrg) > 0L) {
			String hql = "select mov.contaBancaria from MovimentoBancario mov where mov.id = :paramId";
			Query query = this.getSession().createQuery(hql);
			query.setParameter("paramId", idOrg).setMaxResults(1);
			return  (ContaBancaria) query.uniqueResult();
		}
		return null;
	}
	
	@Override
	public Pojo buscaMovimentoAnterior(ContaBancaria conta, Date data)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		// Unlike the pojo overload, this takes only strictly earlier dates, with no same-day tie
		// on id. Among movements on the latest earlier day, the highest id wins through the
		// descending order.
		criterio
		.igual("contaBancaria", conta)
		.menor("dataMovimento", data);
		
		Order[] ordem = new Order[]{Order.desc("dataMovimento"), Order.desc("id")};
		List<Pojo> lista = listaPorCriterio(1, ordem, criterio.criterios());
		if (NullUtil.isEmpty(lista))
		{
			return null;
		}
		return lista.iterator().next();
	}
	
	@Override
	public Pojo buscaMovimentoConciliadoAnterior(ContaBancaria conta, Date data)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		// Here the search runs on the statement date dataNoExtrato rather than the movement date.
		// naoNulo drops conciliated movements that have no statement date.
		criterio
		.igual("contaBancaria", conta)
		.igual("conciliado", true)
		.naoNulo("dataNoExtrato")
		.menor("dataNoExtrato", data);
		
		Order[] ordem = new Order[]{Order.desc("dataNoExtrato"), Order.desc("id")};
		List<Pojo> lista = listaPorCriterio(1, ordem, criterio.criterios());
		if (NullUtil.isEmpty(lista))
		{
			return null;
		}
		return lista.iterator().next();
	}
	
	@Override
	public List<Pojo> buscaMovimentosConciliados(ContaBancaria conta, Periodo periodoMovimento)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio
		.igual("contaBancaria", conta)
		.igual("conciliado", true)
		.periodoOpcional("dataMovimento", periodoMovimento);
		
		// The list comes back unordered.
		return NullUtil.listNotNull(criaCriterio().add(criterio.criterio()).list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaUltimoMovimento(Pojo pojo)
	{
		// Same guard as buscaPrimeiroMovimento, but failure throws ConfigurationException.
		if (pojo != null && pojo.getContaBancaria() != null && pojo.getContaBancaria().getId() != null)
		{
			String hql = new StringBuilder("from MovimentoBancario mov ")
					.append("where mov.contaBancaria.id=").append(pojo.getContaBancaria().getId())
					.append(" order by mov.dataMovimento desc")
					.toString();
			
			Query query = this.getSession().createQuery(hql);
			query.setMaxResults(1).setFlushMode(FlushMode.MANUAL);
			List<Pojo> resultados = query.list();
			if (resultados != null && resultados.size()>0)
			{
				return resultados.get(0);
			}
			return null;
		}
		throw new ConfigurationException("Os dados informados são insuficientes");
	}	

	@SuppressWarnings("unchecked")
	@Override
	public Boolean verificaExistenciaDocumento(Pojo pojo)
	{
		
		
		// A null debitoCredito on the pojo makes the equals call below throw NullPointerException.
		if (pojo != null && pojo.getContaBancaria() != null && pojo.getContaBancaria().getId() != null)
		{

			Criteria criteria = getSession().createCriteria(MovimentoBancario.class, "MovimentoBancario");

			criteria.createAlias("MovimentoBancario.contaBancaria", "conta");
			criteria.setFlushMode(FlushMode.MANUAL);
			criteria.add(Restrictions.eq("documentoBanco", pojo.getDocumentoBanco()));
			criteria.add(Restrictions.eq("conta.id", pojo.getContaBancaria().getId()));
			
			// Any side other than CREDITO searches debits, so the same document number on the
			// opposite side of the same account is not reported.
			if(pojo.getDebitoCredito().equals(TipoDebCred.CREDITO)) {
				criteria.add(Restrictions.eq("debitoCredito", TipoDebCred.CREDITO));
			}else {
				criteria.add(Restrictions.eq("debitoCredito", TipoDebCred.DEBITO));
			}
			
			List<Pojo> resultados = criteria.list();
			
			
			if (resultados != null && resultados.size()>0)
			{
				return true;
			}
			return false;
		}
		throw new IllegalArgumentException("Os critérios para a verificação de um movimento bancário não podem ser satisfeitos");
	}
	
	
	/**
	 * Busca os movimentos que possuem a data superior à data do movimento ou 
	 * a mesma data com um id superior
	 * @param pojo
	 * @return
	 */
	@Override
	public List<Pojo> buscaMovimentosPosteriores(Pojo pojo)
	{
		// Because validaCriterios throws on failure, callers get a list or an exception, not the
		// trailing null.
		if (validaCriterios(pojo))
		{
			AtsCriterionFactory filtragem = new AtsCriterionFactory();
			filtragem
					.igual("contaBancaria", pojo.getContaBancaria())
					.disjuncao().maior("dataMovimento", pojo.getDataMovimento())
					.conjuncao().igual("dataMovimento", pojo.getDataMovimento()).maior("id", pojo.getId());
			
			// The ascending order is the reverse of buscaMovimentoAnterior, so the nearest
			// successor comes first. In the example there, the successors of (day 5, id 7) are
			// (day 5, id 9) and then (day 6, id 3).
			Order[] ordem = new Order[]{Order.asc("dataMovimento"), Order.asc("id")};
			return listaPorCriterio(0, ordem, filtragem.criterios());
		}
		return null;
	}	
	
	/**
	 * Valida critérios para poder acessar os dados do banco
	 * @param pojo Pojo de onde sairão os dados de busca
	 * 
	 * @return um boolean indicando se os dados foram validados
	 * @throws IllegalArgumentException
	 */
	protected boolean validaCriterios(Pojo pojo)
	{
		// Only these four fields are checked; neither the movement id nor the account's id is.
		if (pojo != null && pojo.getContaBancaria()!=null && 
				pojo.getDataMovimento() != null && pojo.getDebitoCredito() != null && 
				pojo.getValorMovimento() != null)
		{
			return true;
		}
		throw new IllegalArgumentException("Os critérios de busca de um movimento bancário não podem ser satisfeitos");
	}
	
	/**
	 * Implementação de uma ordenação padrão a esta entidade 
	 * (ainda que não seja de todo compatível com a PK)
	 */
	public List<Pojo> listaTodos()
	{
		// An empty criterion array applies no restriction, and rows come back in the same
		// date-then-id order as buscaMovimentosPosteriores.
		Order[] ordem = new Order[]{Order.asc("dataMovimento"), Order.asc("id")};
		return listaPorCriterio(0, ordem, new Criterion[0]);
	}	
	
	/**
	 * Override para aplicar filtragem específica a este DAO
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro)
	{
		// The base restrictions are built first, and the ones below are appended to the same
		// builder.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if (filtro != null && filtro instanceof ExtratoBancarioFilter)
		{
			ExtratoBancarioFilter filter = (ExtratoBancarioFilter)filtro;
			// getPeriodoMovimento() is dereferenced directly, so an ExtratoBancarioFilter must
			// carry a period object even when its dates are empty.
			hqlBuilder.igualOpcional("pojo.contaBancaria", filter.getContaBancaria())
					  .entreOpcional("dataMovimento", filter.getPeriodoMovimento().getDataInicio(), filter.getPeriodoMovimento().getDataFinal());
			if (NullUtil.booleanNotNull(filter.getSomenteExtratoConciliado())) hqlBuilder.igual("conciliado", true);
		}
		else if (filtro != null && filtro instanceof MovimentoBancarioFilter)
		{
			MovimentoBancarioFilter filter = (MovimentoBancarioFilter)filtro;
			hqlBuilder
			.igualOpcional("pojo.contaBancaria.agenciaBancaria.banco.codigo", filter.getBanco())
			.igualOpcional("pojo.contaBancaria.agenciaBancaria.codigo", filter.getAgencia())
			.igualOpcional("pojo.contaBancaria.id", NullUtil.isEmpty(filter.getConta()) ? null : Long.valueOf(Long.parseLong(filter.getConta())))
			.periodoOpcional("dataMovimento", filter.getDataMovimento());
		}
	}

	@Override
	public Boolean filtraMovBancPorTipoLancamentoBanco(TipoLancamentoBanco tipo) {
		boolean retorno = false;
		
		StringBuilder sql = new StringBuilder();
		sql.append(" select count(mb.id) from MovimentoBancario mb ");
		sql.append(" where mb.tipoLancamentoBanco = :tipo ");
		
		Query query = getSession().createQuery(sql.toString());
		query.setParameter("tipo", tipo);
		
		// A count above zero means the launch type is used by at least one movement.
		retorno = NullUtil.longNotNull((Long) query.uniqueResult()) > 0 ? true : false;
		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaMovimentosDoDia(SaldoBancarioFilter filter) {
		AtsCriterionFactory atsCri = new AtsCriterionFactory()
				.igual("dataMovimento", filter.getDataSaldo())
				.dentre("contaBancaria", filter.getContaBancarias());
		// Any other value, including null, adds no conciliation restriction and returns both
		// states.
		if (SimNaoAmbos.NAO.equals(filter.getConciliado())) {
			atsCri.igual("conciliado", false);
		} else if (SimNaoAmbos.SIM.equals(filter.getConciliado())) {
			atsCri.igual("conciliado", true);
		}
		
		return criaCriterio().add(atsCri.criterio()).list();
	}

	@Override
	public Double buscaSaldoGeralContas(SaldoBancarioFilter filter) {
		StringBuilder hql = new StringBuilder();
		// Each value is signed by its launch type. Rows whose type has debCred 0 are negated, all
		// others are added, so values of 100 (other type) and 30 (debCred 0) sum to 70.
		hql.append("SELECT SUM(CASE WHEN tpLanc.debCred = 0 THEN (pojo.valorMovimento * -1)  \t\t\t");
		hql.append("\t\t\t    ELSE pojo.valorMovimento END) \t\t\t\t\t\t\t\t\t\t");
		// The entity name comes from the persistent class, and the inner join leaves out movements
		// without a tipoLancamentoBanco.
		hql.append("\tFROM ").append(this.getPersistentClass().getCanonicalName()).append(" pojo \t\t");
		hql.append("  \t\tINNER JOIN pojo.tipoLancamentoBanco tpLanc\t\t\t\t\t\t\t\t\t");
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.dentre("pojo.contaBancaria", filter.getContaBancarias());
		if (SimNaoAmbos.NAO.equals(filter.getConciliado())) {
			atsHql.igual("pojo.conciliado", false);
		} else if (SimNaoAmbos.SIM.equals(filter.getConciliado())) {
			atsHql.igual("pojo.conciliado", true);
		}
		// WHERE is added only when the builder produced conditions; its named parameters are then
		// bound one by one from getParams().
		if (!NullUtil.isEmpty(atsHql.toHQL())) {
			hql.append(" WHERE ").append(atsHql.toHQL());
		}
		
		Query query = getSessao().createQuery(hql.toString());
		for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}

		return NullUtil.doubleNotNull((Double) query.uniqueResult());
	}

	
	@Override
	public Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo){
		// The conta passed in must have its agency and bank loaded, since their ids are read for
		// the restrictions.
		Criteria criteria = getSession().createCriteria(MovimentoBancario.class, "MovimentoBancario");
		criteria.setProjection(Projections.sum("valorMovimento"));
		
		criteria.createAlias("MovimentoBancario.contaBancaria", "conta");
		criteria.createAlias("conta.agenciaBancaria", "agencia");
		criteria.createAlias("agencia.banco", "banco");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("banco.id", conta.getAgenciaBancaria().getBanco().getId()));
		criteria.add(Restrictions.eq("agencia.id", conta.getAgenciaBancaria().getId()));
		criteria.add(Restrictions.eq("conta.id", conta.getId()));
		// between includes both dataInicio and dataFim.
		criteria.add(Restrictions.between("dataMovimento", dataInicio, dataFim));
		
		// A null tipo sums both sides; any constant other than CREDITO sums debits.
		if(tipo != null) {
			if(tipo.name().equals("CREDITO"))
				criteria.add(Restrictions.eq("debitoCredito", TipoDebCred.CREDITO));
			else
				criteria.add(Restrictions.eq("debitoCredito", TipoDebCred.DEBITO));
		}
		
		// The sum projection makes the query run twice: list checks for a row, and uniqueResult
		// fetches the total. With no matching movements the SQL SUM is null, so null can be
		// returned either way.
		List criteriaList = criteria.list();
		if(criteriaList.size() > 0 && !criteriaList.isEmpty()) {
			return (Double) criteria.uniqueResult();
		}
		
		
		return null;
	}



	@Override
	public Boolean buscaCampoConciliado(Long idObjeto) {
		Criteria cri = criaCriterio();
		// Only the conciliado column is projected; an unknown id yields null.
		cri.add(Restrictions.eq("id", idObjeto)).setProjection(Projections.property("conciliado"));
		return (Boolean) cri.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// For these two filters the caller's order array is replaced, so paging always runs by
		// date then id ascending; other filters keep the order they were given.
		if (filtro instanceof MovimentoBancarioFilter || 
				filtro instanceof ExtratoBancarioFilter) {
			ordem = new String[2];
			ordem[0] = "asc dataMovimento";
			ordem[1] = "asc id";
		}
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	@Override
	public Boolean verificaMovimentoBancarioJaUtilizado(MovimentoBancario mov) {
		String hqlLiquidacao = "select Count(p.id) from FormaLiquidacao p where (p.movimentoBancarioGerado = :param1)";
		Query qLiquidacao = getSession().createQuery(hqlLiquidacao);
		// setEntity binds the movement by its identifier, so mov must be a persisted instance.
		qLiquidacao.setEntity("param1", mov);

		String hqlPDV = "select Count(p.id) from PagamentoPedidoDeposito p where (p.movimentoBancarioGerado = :param1)";
		Query qPDV = getSession().createQuery(hqlPDV);
		qPDV.setEntity("param1", mov);
		
		// The liquidation count is checked first; the deposit count runs only when the first one
		// is zero.
		if ((Long)qLiquidacao.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qPDV.uniqueResult() > 0) {
			return true;
		}

		return false;
	}

	@Override
	public Boolean existeMovimentoBancario(MovimentoCaixa mov) {
		Criteria cri = criaCriterio();
		// True when at least one bank movement references the given cash movement.
		cri.add(Restrictions.eq( "movimentoCaixa", mov ));
		if (NullUtil.collectionNotNull(cri.list()).size()>0) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		
		// contaCaixa is an inner join, while the history is a left join, so movements without
		// history still appear with a null historico.
		Criteria criteria = this.criaCriterio("movBan")
				.createAlias("movBan.contaCaixa", "contaCaixa")
				.createAlias("movBan.historicoBancario", "hist", Criteria.LEFT_JOIN);
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("movBan.lancamentoAvulso", true)
				.igual("contaCaixa.efetivo", true)
				.periodoOpcional("movBan.dataMovimento", filter.getPeriodo())
				.dentre("movBan.filial", filter.getFiliais());
		
		// With no cash accounts selected, any movement that has a cash account qualifies.
		if(filter.getContasCaixa() != null && filter.getContasCaixa().length > 0) 
			crit.dentre("contaCaixa", filter.getContasCaixa());
		else
			crit.naoNulo("contaCaixa");
		
		// getTipoDebCredAmbas() must not be null. A value that is neither CREDITO nor DEBITO adds
		// no side restriction, and the sides are compared with the stored letters "C" and "D".
		if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO))
			crit.igual("contaCaixa.debitoCredito", "C");
		else
		if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO))
			crit.igual("contaCaixa.debitoCredito", "D");
		
		crit.preenche(criteria);
		criteria.addOrder(Order.asc("contaCaixa.contaCaixa"));
		
		// Each alias must match a property of SaldoGeralContasDetalhe, because
		// AliasToBeanResultTransformer fills the beans by those names.
		criteria.setProjection(Projections.projectionList()
				.add(Projections.alias(Projections.property("contaCaixa.contaCaixa"), "contaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.descricao"), "descricaoContaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.debitoCredito"), "debitoCredito"))
				.add(Projections.alias(Projections.property("movBan.dataMovimento"), "data"))
				.add(Projections.alias(Projections.property("movBan.documentoBanco"), "documento"))
				.add(Projections.alias(Projections.property("hist.historico"), "historico"))
				.add(Projections.alias(Projections.property("movBan.valorMovimento"), "valor")));
		
		criteria.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class));
		
		return criteria.list();
	}

	@Override
	public Boolean isExistenciaDocumento(Pojo pojo) {
		// Unlike verificaExistenciaDocumento, this checks the document number across all accounts
		// and both sides. diferenteOpcional leaves the pojo's own row out when it already has an
		// id.
		return verificaExistencia(new AtsCriterionFactory()
				.igual("documentoBanco", pojo.getDocumentoBanco())
				.diferenteOpcional("id", pojo.getId())
				.criterios()
		);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa) {
		Criteria criteria = this.criaCriterio("movBan")
				.createAlias("movBan.filial", "filial")
				.createAlias("movBan.contaCaixa", "contCx");
		

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		
		filtragem.igual("filial", filial)
				 .periodoOpcional("movBan.dataMovimento", periodo)
				 .igual("movBan.lancamentoAvulso", true);

		filtragem.preenche(criteria);

		// Each code is passed through StringUtil.somenteDigitos and matched case-insensitively as
		// a prefix with "%"; the codes are OR-ed together. A null contasCaixa throws
		// NullPointerException in the loop.
		Disjunction disjuncao = Restrictions.disjunction();
		for(String conta : contasCaixa) {
			disjuncao.add( Restrictions.ilike("contCx.contaCaixa", StringUtil.somenteDigitos(conta)+"%") );
		}
		criteria.add(disjuncao);

		// A null sum becomes 0. The double sum is converted by its shortest decimal form, so a
		// total of 0.1 stays 0.1 in the BigDecimal.
		return NullUtil.bigDecimalNotNull(BigDecimal.valueOf(NullUtil.doubleNotNull((Double) criteria.setProjection(Projections.sum("movBan.valorMovimento")).uniqueResult())));
	}

	/**
	 * Busca o campo conciliado de um movimento bancario no banco
	 */
	@Override
	public Boolean isConciliado(Pojo pojo) {
		// Queries by the pojo's id and projects only the conciliado column.
		Criteria crit = criaCriterio().setProjection(Projections.property("conciliado"))
							.add(Restrictions.eq("id", pojo.getId()));
		return NullUtil.booleanNotNull((Boolean) crit.uniqueResult());
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public Boolean isMovimentoDeTransferenciaBancaria(Pojo pojo) {
		
		StringBuilder hql = new StringBuilder()
				.append("Select transf From TransferenciaBancaria transf ")
				.append("Where transf.movimentoBancarioDebito.id = :movDeb_id ")
				.append("Or transf.movimentoBancarioCredito.id = :movCred_id");
		
		Query query = this.getSession().createQuery(hql.toString());
		// The same id is bound to both parameters, so the result is true when the movement is
		// either the debit or the credit side of any transfer.
		query.setParameter("movDeb_id", pojo.getId());
		query.setParameter("movCred_id", pojo.getId());
		
		return !NullUtil.isEmpty(query.list());
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaMovimentosAvulsos(Filial[] filiais, Periodo periodo) {
		// Returns full movement entities flagged lancamentoAvulso, restricted to the given filiais
		// and the optional period.
		Criteria criteria = this.criaCriterio("movBan").createAlias("movBan.filial", "filial");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		
		filtragem.dentre("filial", filiais)
				 .igual("movBan.lancamentoAvulso", true)
				 .periodoOpcional("movBan.dataMovimento", periodo);
		
		filtragem.preenche(criteria);		
		
		return criteria.list();
	}
	
}
