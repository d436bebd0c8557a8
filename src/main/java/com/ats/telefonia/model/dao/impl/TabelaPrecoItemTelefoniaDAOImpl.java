/*
 * Reads telephony item prices from TabelaPrecoItemTelefonia rows. Each row holds a price for an
 * item, plan, price type, price-table type, regional and optional service, valid from
 * periodo.dataInicio. The single-price lookups take a PrecoAuxiliar whose keys are strings, parse
 * them, and pick the row with the latest start date not after the sale date.
 * buscaColecaoTabelaPrecoItemTelefonia makes the same choice for many items at once in HQL, and
 * listaPrecosOperadora lists rows that span the default whole period.
 */
package com.ats.telefonia.model.dao.impl;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.dao.TabelaPrecoItemTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class TabelaPrecoItemTelefoniaDAOImpl<Pojo extends TabelaPrecoItemTelefonia> extends HibernateGenericDAO<Pojo, Long> implements TabelaPrecoItemTelefoniaDAO<Pojo> {
	
	/**
	 * Parsing comes first, so a null or non-numeric plan, price type or table type throws
	 * NumberFormatException. An unknown regional name throws IllegalArgumentException from valueOf
	 * before the query runs.
	 */
	@Override
	public TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(PrecoAuxiliar preco){
		Long planotelefonia = Long.parseLong(preco.getPlanoTelefonia());
		Long tipoPreco = Long.parseLong(preco.getTipoPreco());
		Long tipoTabelaPrecoTelefonia = Long.parseLong(preco.getTipoTabelaPrecoTelefonia());
		
		@SuppressWarnings("unchecked")
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		criteria.createAlias("item", "it");
		// The service join is a left join so that rows without a service survive it and can be
		// matched by the isNull test below; an inner join would drop them.
		criteria.createAlias("servico", "serv", CriteriaSpecification.LEFT_JOIN);
	
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("tpi.regional", RegionalTelefonia.valueOf(preco.getRegional())));
		criteria.add(Restrictions.eq("it.referencia", preco.getReferenciaItem()));
		// Only the start date is bounded and periodo.dataFinal is not checked, so a row keeps
		// applying until a row with a later start replaces it.
		criteria.add(Restrictions.le("periodo.dataInicio", preco.getDataVenda()));
		criteria.add(Restrictions.eq("planoTelefonia.id", planotelefonia));
		criteria.add(Restrictions.eq("tipoPreco.id", tipoPreco));
		criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia));
		if(NullUtil.isEmpty(preco.getServico())){
			criteria.add(Restrictions.isNull("tpi.servico"));
		}else{
			criteria.add(Restrictions.eq("serv.id", Long.parseLong(preco.getServico())));
		}
		// With the descending order, the one row kept is the latest start on or before the sale
		// date. For rows starting on day 1 and day 60, a sale on day 45 gives the day-1 row and a
		// sale on day 90 gives the day-60 row.
		criteria.setMaxResults(1);
		
		criteria.addOrder(Order.desc("periodo.dataInicio"));
			
		List<TabelaPrecoItemTelefonia> lista = criteria.list();
		TabelaPrecoItemTelefonia precoItem = null;
		if(lista!=null && lista.size()>0){
			precoItem = lista.get(0);
		}else{
			// The fallback is a new, unsaved object with price zero and no other fields set, so
			// callers get a non-null result even when no row matches.
			precoItem = new TabelaPrecoItemTelefonia();
			precoItem.setPreco(BigDecimal.ZERO);
		}
		
		return precoItem; // Retorna zerado caso não exista preço.
	}
	
	
	/**
	 * For each item and plan with the given table type and regional, keeps the rows whose start
	 * date equals the latest start date not after data. The having clause ties each outer row to
	 * its group and to that group's maximum, and several rows sharing that latest date are all
	 * returned.
	 */
	@Override
	public List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(Date data, String tipoTabelaPreco, RegionalTelefonia regional) {
		String hqlUltimosPrecos = "select t " +
									"									" +
									"										 " +
									"from TabelaPrecoItemTelefonia t inner join t.planoTelefonia p 	" +
									"														 			" +
									" 											inner join t.item i 				" +
									"									   			" +
									"											inner join t.tipoTabelaPrecoTelefonia tt" +
								"								" +
								" Where t.periodo.dataInicio <= :dataImp 		" +
								" 										 " +
								" And tt.id = :idTipoTabelaPreco			 	 " +
								"									" +
								" And t.regional = :regional						 " +
								"									 	" +
								" And exists(select max(t2.periodo.dataInicio), i2.id, p2.id, tt2.id 			" +
								"					 from TabelaPrecoItemTelefonia t2 " +
								"					   								" +
								"					  inner join t2.planoTelefonia p2 					" +
								"			 			" +
								"					  inner join t2.item i2 " +
								"										  		" +
								"					  inner join t2.tipoTabelaPrecoTelefonia tt2 		" +
								"				" +
								"					  Where t2.periodo.dataInicio <= :dataImp 			" +
								"								" +
								"					  And tt2.id = :idTipoTabelaPreco							" +
								"				 	" +
								"					  And t2.regional = :regional								" +
								"				   	" +
								"					  Group By i2.id, p2.id, tt2.id	 	" +
								"								" +
								"					 Having tt.id = tt2.id	" +
								"					" +
								"					 And p.id = p2.id	" +
								"						" +
								"					 And i.id = i2.id	" +
								"						" +
								"					 And t.periodo.dataInicio = max(t2.periodo.dataInicio))  ";
		
		Query qry = getSession().createQuery(hqlUltimosPrecos);
		
		// tipoTabelaPreco arrives as a string and is parsed here, so a non-numeric value throws
		// NumberFormatException; setDate binds data as a date-only value.
		qry.setLong("idTipoTabelaPreco", Long.parseLong(tipoTabelaPreco));
		qry.setDate("dataImp",data);
		qry.setParameter("regional",regional);
		
		return qry.list();
	}
	
	
	/**
	 * Makes the same row choice as buscaTabelaPrecoItemTelefonia but accepts blank keys. A blank
	 * plan, price type or table type becomes -1 and a blank regional becomes null. The query
	 * returns only the price, not the row.
	 */
	@Override
	public double buscaPrecoTelefonia(PrecoAuxiliar preco){
		
		Long planotelefonia = NullUtil.isEmpty(preco.getPlanoTelefonia()) ? -1L : Long.parseLong(preco.getPlanoTelefonia());
		Long tipoPreco = NullUtil.isEmpty(preco.getTipoPreco()) ? -1L : Long.parseLong(preco.getTipoPreco());
		Long tipoTabelaPrecoTelefonia = NullUtil.isEmpty(preco.getTipoTabelaPrecoTelefonia()) ? -1L : Long.parseLong(preco.getTipoTabelaPrecoTelefonia());
		RegionalTelefonia regional = NullUtil.isEmpty(preco.getRegional()) ? null : RegionalTelefonia.valueOf(preco.getRegional());
		
		@SuppressWarnings("unchecked")
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		
		criteria.createAlias("item", "it");
		criteria.createAlias("servico", "serv", CriteriaSpecification.LEFT_JOIN);
	
		criteria.setFlushMode(FlushMode.MANUAL);
		
		criteria.add(Restrictions.eq("tpi.regional", regional));
		
		criteria.add(Restrictions.eq("it.referencia", preco.getReferenciaItem()));
		
		criteria.add(Restrictions.le("periodo.dataInicio", preco.getDataVenda()));
		
		criteria.add(Restrictions.eq("planoTelefonia.id", planotelefonia));
		
		criteria.add(Restrictions.eq("tipoPreco.id", tipoPreco));
		
		criteria.add(Restrictions.eq("tipoTabelaPrecoTelefonia.id", tipoTabelaPrecoTelefonia));
		
		if(NullUtil.isEmpty(preco.getServico())){
			criteria.add(Restrictions.isNull("tpi.servico"));
		}else{
			criteria.add(Restrictions.eq("serv.id", Long.parseLong(preco.getServico())));
		}
		
		criteria.setMaxResults(1);
		
		// Define a projeção
        criteria.setProjection(Projections.projectionList()
        		.add(Projections.groupProperty("preco"))
        		.add(Projections.groupProperty("periodo.dataInicio")));
        
		// Grouping by price and start date makes each result a pair. The descending order with the
		// one-row limit makes the first pair the latest start, and res[0] is its price.
		criteria.addOrder(Order.desc("periodo.dataInicio"));
		
		Object[] res = (Object[]) criteria.uniqueResult();
		
		// When no row matches, the result is 0. A row with a null price goes through
		// NullUtil.bigDecimalNotNull before it is converted to double.
		return res == null ? 0 : NullUtil.bigDecimalNotNull((BigDecimal) res[0]).doubleValue();
	}


	/**
	 * Lists rows for the filter's item, table type, price type and regional whose period runs
	 * exactly from DateUtil.MINIMO_PADRAO to DateUtil.MAXIMO_PADRAO, with no service and an active
	 * plan. The distinct transformer removes the repeated root rows that the plan join produces.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro) {
		return criaCriterio("tpr")
				.createAlias("tpr.planoTelefonia", "pln")
				.add(new AtsCriterionFactory()
						.igual("tpr.item", filtro.getItem())
						.igual("tpr.tipoTabelaPrecoTelefonia", filtro.getTipoTabela())
						.igual("tpr.tipoPreco", filtro.getTipoPreco())
						.igual("tpr.regional", filtro.getRegional())
						.igual("tpr.periodo.dataInicio", DateUtil.MINIMO_PADRAO)
						.igual("tpr.periodo.dataFinal", DateUtil.MAXIMO_PADRAO)
						.nulo("tpr.servico")
						.igual("pln.ativo", true)
				.criterio())
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();
	}
	
}
