/*
 * Queries batches of incoming notes and their documents through the inherited Hibernate session,
 * using plain HQL, Criteria built with AtsCriterionFactory, or HQL assembled by AtsHqlBuilder.
 * Joining a batch to its documents can return it once per matching document. Each method removes
 * those repeats its own way: in memory by id, with a distinct root transformer, or with GROUP BY.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.enumeration.StatusConferenciaCegaLoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class LoteNotaDAOImpl<Pojo extends LoteNota> extends HibernateGenericDAO<Pojo, Long> implements LoteNotaDAO<Pojo> {

	private static final long serialVersionUID = -4506299338239395017L;

	@Override
	public Collection<Pojo>  getLotesPorFilial( Filial filial ) {
		String hql = "from LoteNota l where (l.filial = :param1) order by id desc";
		Query q = this.getSession().createQuery(hql);
		q.setEntity("param1", filial);
		return q.list();
	}
	
	/**
	 * Public override that delegates to the inherited evict, detaching the batch from the session.
	 */
	public void evict(Pojo pojo)
	{
		super.evict(pojo);
	}

	/**
	 * Returns null for text that is not a whole number, e.g. "12a", so a non-numeric batch filter
	 * can still match document numbers. The caller only passes non-empty text.
	 */
	private static Long paraLong(String valor) {
		try {
			return Long.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}


	@Override
	public Collection<Pojo> getLotesPorFilial(Filial filial, String numLote, Periodo periodo, Fornecedor fornecedor) {

		// createAlias uses an inner join by default, so batches without documents, or documents
		// without a person, never appear here.
		Criteria criteria = criaCriterio();
		criteria.createAlias("documentos", "docs");
		criteria.createAlias("docs.pessoa", "fornec");

		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("filial", filial)
			.igual("finalizado",true);
		
		// A batch number takes priority: when present, supplier and period are ignored, and the
		// text matches the batch id or the document number, either as given or in its strZero form
		// of width 9.
		if (!NullUtil.isEmpty(numLote)) {
			crit.disjuncao()
				.igualOpcional("id", paraLong(numLote))
				.igualOpcional("docs.numero", numLote)
				.igualOpcional("docs.numero", StringUtil.strZero(numLote,9));
		}else{
			crit.igualOpcional("fornec", fornecedor);
			crit.disjuncao()
				.periodoOpcional("dataEntrada", periodo)
				.periodoOpcional("docs.dataEntrada", periodo);
		}
		
		crit.preenche(criteria);
		
		org.hibernate.criterion.Order ordem = null;
		ordem = org.hibernate.criterion.Order.desc("id");
		
		criteria.addOrder(ordem);
		
		List<Pojo> lista = new ArrayList<Pojo>(criteria.list());
		List<Pojo> resultado = new ArrayList<Pojo>();
		
		// Retira lotes repetidos da consulta, mantendo a ordem
		HashMap<Long, Pojo> map = new HashMap<Long, Pojo>();

		// A batch with three matching documents arrives three times in descending id order; only
		// the first copy is kept, so the order holds.
		for (Pojo pojo : lista) {
			if (!map.containsKey(pojo.getId())) {
				map.put(pojo.getId(), pojo);
				resultado.add(pojo);
			}
		}
		
		return resultado;
	}

	@Override
	public List<Pojo> listaLotesAbertosFornecedor(Fornecedor fornecedor, Filial filial) {

			AtsCriterionFactory crit = new AtsCriterionFactory().igual("doc.pessoa", fornecedor);
			crit.igual("filial", filial);
				
			// A batch counts as open when finalizado is null or false. The distinct root
			// transformer collapses the rows repeated by the document join.
			crit.disjuncao().nulo("lote.finalizado").igual("lote.finalizado",false);
			
			return 	criaCriterio("lote").createAlias( "lote.documentos" , "doc")
					.add(crit.criterio())
					.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
					.list();
	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<LoteNota> realizaConsulta(ConsultaLoteNotaFilter filtro) {
		
		StringBuilder hqlString = new StringBuilder();
		// Left joins keep batches that have no documents or no purchase order, as long as no
		// filter on those joins is set.
		hqlString.append("SELECT lote FROM LoteNota lote				");
		hqlString.append("	LEFT JOIN lote.documentos doc 				");
		hqlString.append("	LEFT JOIN doc.ordemCompra oc	     		");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		
		hql.igual("lote.filial", filtro.getFilial())
			.igualOpcional("lote.id", filtro.getCodigoLote())
			.semelhanteOpcional("doc.numero", NullUtil.isEmpty(filtro.getNumeroNota()) ? null : filtro.getNumeroNota())
			.periodoOpcional("lote.dataEntrada", filtro.getDataEntrada())
			.igualOpcional("oc.codigo", filtro.getCodigoOC())
			.igualOpcional("doc.pessoa", filtro.getPessoa());
		
		// Only a true flag narrows the result to finished batches; otherwise finished and open
		// ones both appear.
		if (filtro.getFinalizado()) {
			hql.igual("lote.finalizado", true);
		}
		if (filtro.getItem() != null) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("pItem", filtro.getItem());
			hql.adicionaHQL(" doc.id IN (SELECT nota.id FROM NotaEntradaMercadoria nota LEFT JOIN nota.itens item WHERE item.item = :pItem)  ", param );
		}
		if (filtro.getStatusConferencia() != null) {
			// CONFERENCIA_REALIZADA means no blind check is pending; any other status selects
			// pending or null.
			if (filtro.getStatusConferencia() == StatusConferenciaCegaLoteNota.CONFERENCIA_REALIZADA) {
				hql.igual("pendenteConferenciaCega", false);
			} else {
				hql.disjuncao()
					.igual("pendenteConferenciaCega", true)
					.nulo("pendenteConferenciaCega");
			} 
		}
		// WHERE is appended only when the builder produced conditions. GROUP BY lote.id removes
		// the duplicates the joins create.
		if (!hql.toHQL().isEmpty()) {
			hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}
		
		hqlString.append(" GROUP BY lote.id ");		
		hqlString.append(" ORDER BY lote.id DESC ");
		
		final Query query = getSession().createQuery(hqlString.toString());

		final Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (final Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		return query.list();
	}
	
	@Override
	public Long numeroLote(DocumentoEntrada documento) {
		// setMaxResults(1) keeps uniqueResult from failing when several batches hold the same
		// document; null comes back when none does.
		return  (Long) criaCriterio("ltn")
				.createAlias("ltn.documentos", "doc" )
				.add( new AtsCriterionFactory().igual("doc", documento).criterio() )
				.setProjection( Projections.property("ltn.id") )
				.setMaxResults(1)
				.uniqueResult();
	}

}
