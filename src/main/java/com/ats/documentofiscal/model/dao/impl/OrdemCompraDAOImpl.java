/*
 * Hibernate data access for purchase orders: it looks orders up by code, lists them with optional
 * filters and sort columns, and works out how much of each order line has arrived. Delivered
 * quantities come from a repeated correlated subquery. It sums ItemNota quantities for the line's
 * item and grade, counting only notes whose id belongs to a DocumentoEntrada linked to the same
 * order. getStatusOrdemCompra turns those totals into an open, partially closed or closed status,
 * and getEntrouOrdemCompraPorCompleto relies on it. Sort field names supplied by callers are
 * checked against a property-path pattern before they are concatenated into HQL.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.dao.OrdemCompraDAO;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class OrdemCompraDAOImpl<Pojo extends OrdemCompra> extends HibernateGenericDAO<Pojo, Long> implements OrdemCompraDAO<Pojo>{

	private static final long serialVersionUID = 8198691553229525441L;

	/**
	 * Matches a dotted property path such as "oc.codigo" or "i.grupo", where each segment starts
	 * with a letter or underscore and continues with letters, digits or underscores. Text such as
	 * "oc..codigo", "min(oc.codigo)" or "oc.codigo desc" does not match.
	 */
	private static final Pattern CAMINHO_PROPRIEDADE = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");

	/**
	 * Returns the name unchanged when it matches the pattern; a null or non-matching name throws
	 * IllegalArgumentException. listaOrdemCompra calls this on every sort column before the name
	 * goes into ORDER BY.
	 */
	private static String validaCampo(String campo) {
		if(campo == null || !CAMINHO_PROPRIEDADE.matcher(campo).matches()){
			throw new IllegalArgumentException("Campo de ordenação inválido: " + campo);
		}
		return campo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloCodigo(String codigo) {
		Criteria criteria = criaCriterio();
		criteria.add(Restrictions.eq("codigo",codigo));
		// uniqueResult returns null when no order has this code and throws when more than one
		// does, so codes are expected to be unique across all filiais.
		return (Pojo)criteria.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloCodigoFilial(String codigo, Filial filial) {
		// Same lookup, narrowed to one filial, so a code only needs to be unique within a filial
		// here.
		Criteria criteria = criaCriterio();
		criteria.add(Restrictions.eq("codigo",codigo));
		criteria.add(Restrictions.eq("filial",filial));
		return (Pojo)criteria.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaOrdemCompra(OrdemCompraFilter filtro) {
		StringBuilder hqlString = new StringBuilder();
		hqlString.append("SELECT oc FROM OrdemCompra oc\t\t\t");
		hqlString.append("  JOIN oc.comprador comprador\t\t \t");
		hqlString.append("  JOIN oc.fornecedor fornecedor\t \t");
		hqlString.append("  LEFT JOIN oc.itensOrdemCompra ioc \t");
		hqlString.append("  JOIN ioc.item i\t\t\t\t\t \t");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		// With neither an order code nor a quotation code, every other filter is applied.
		// Otherwise only one code condition is used: the order code wins over the quotation code,
		// and the remaining filters are ignored.
		if(NullUtil.stringNotNull(filtro.getCodigo()).equals("") && NullUtil.stringNotNull(filtro.getCodigoCotacao()).equals("")){
			hql
				.igualOpcional("oc.comprador", filtro.getComprador())
				.igualOpcional("oc.fornecedor", filtro.getFornecedor())
				.periodoOpcional("oc.dataEmissao", filtro.getEmissao())
				.periodoOpcional("ioc.dataEntrega", filtro.getDataEntregaPrevista())
				.igualOpcional("ioc.item", filtro.getItem())
				.igualOpcional("i.grupo", filtro.getGrupo())
				.igualOpcional("i.subGrupo", filtro.getSubGrupo())
				.igualOpcional("i.familia", filtro.getFamilia())
				.igualOpcional("i.marca", filtro.getMarca())
				.igualOpcional("i.fabricante", filtro.getFabricante())
				.igualOpcional("oc.statusOrdemCompra", filtro.getStatus());
				
		}else{
			if(!NullUtil.stringNotNull(filtro.getCodigo()).equals("")){				
				hql.igualOpcional("oc.codigo", filtro.getCodigo());
			}else{
				hql.igualOpcional("oc.codigoCotacao", filtro.getCodigoCotacao());
			}
		}
		// WHERE is appended only when the builder produced a condition, so an unfiltered search
		// lists every order.
		if(!hql.toHQL().isEmpty()){
			hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}
		// The item join yields one row per item, and grouping by oc collapses them back to one row
		// per order. Each sort column is wrapped in MIN or MAX so it can appear in ORDER BY.
		List<String> group = CollectionUtil.listOf("oc");
		ArrayList<String> ordem = new ArrayList<String>();
		// Columns without an ordenacao are skipped. If columns exist but none is sorted, ordem
		// stays empty. The code ordering is used only when there are no columns at all.
		if(NullUtil.length(filtro.getColunas()) >0){
			for(SearchFilterColumn column : filtro.getColunas()){
				if(column.getOrdenacao() != null){
					// ASCENDENTE maps to asc, and any other enum value maps to desc.
					String sort = column.getOrdenacao().name().equals("ASCENDENTE") ? "asc" : "desc";
					String campo = validaCampo(column.getCampo());
					// Each entry puts the direction first, the same shape as the default "asc
					// oc.codigo". For example, an ascending "oc.dataEmissao" becomes "asc
					// min(oc.dataEmissao)", and a descending one becomes "desc
					// max(oc.dataEmissao)".
					ordem.add(new StringBuilder(String.valueOf(sort)).append(" ").append(sort.equals("asc") ? "min(" : "max(").append(campo).append(")").toString());
				}
			}
		}else{
			ordem.add("asc oc.codigo");
		}
		montaGroupBy(hqlString, group);
		montaOrderBy(hqlString, ordem.toArray(new String[]{}));

		// GROUP BY and ORDER BY must be appended before the query is created, since the string is
		// fixed at this point.
		Query queryProd = getSession().createQuery(hqlString.toString());
		Map<String, Object> params = hql.getParams();
		if(params != null){
			// Binds every named parameter the builder collected while adding conditions.
			for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext();){
				Map.Entry<String, Object> en = it.next();
				queryProd.setParameter(en.getKey(), en.getValue());
			}
		}
		return queryProd.list();		
	}
	
	/**
	 * Appends " GROUP BY " followed by the entries separated by commas; an empty list appends
	 * nothing. For example, listOf("oc") gives " GROUP BY oc".
	 */
	private void montaGroupBy(StringBuilder hql, List<String> group) {
		if(!NullUtil.isEmpty(group)){			
			hql.append(" GROUP BY "); 
			boolean primeiro = true;
			for(String s: group){
				if(!primeiro)
					hql.append(", ");
				hql.append(s);
				primeiro = false;
			}
		}
		
	}

	/**
	 * Returns one entry per line of the order, with its delivered quantity. COALESCE turns a line
	 * with no matching notes into 0. The delivered amount is not capped at the ordered quantity,
	 * so over-delivery shows as more than ordered.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra) {
		
		final StringBuilder hql = new StringBuilder();
		
		hql.append( "SELECT ioc,									\t\t\t\t\t\t\t\t"); 
		hql.append( "\t   (										\t\t\t\t\t\t\t\t");
		hql.append( "\t\t  SELECT COALESCE(SUM(itn.quantidade),0) FROM ItemNota itn		\t\t"); 
		hql.append( "\t\t\tJOIN itn.nota as df						 \t\t\t\t\t\t\t");
		hql.append( "\t\t\tWHERE itn.item = ioc.item 				 \t\t\t\t\t\t\t");
		hql.append( "\t\t\t\tAND itn.grade = ioc.grade 				 \t\t\t\t\t\t\t");				
		hql.append( "\t\t\t\tAND df.id in (SELECT id FROM DocumentoEntrada de		\t\t");
		hql.append( "\t\t\t\t\t\t\t  WHERE de.ordemCompra = ioc.ordemCompra)	");				
		hql.append( "\t\t) as entregue												\t\t\t\t\t");				
		hql.append( "  FROM ItemOrdemCompra ioc 									\t\t\t\t\t");											
		hql.append( "\tJOIN ioc.ordemCompra as oc 									\t\t\t\t\t");
		hql.append( "\tWHERE oc.id = :ordemcompra_id								\t\t\t\t\t");
		
		final Query query = getSession().createQuery(hql.toString());
		
		query.setParameter("ordemcompra_id", ordemCompra.getId());
		
		List<Object[]> list = query.list();
		List<SaldoOrdemCompraMestre> retorno = new ArrayList<SaldoOrdemCompraMestre>(); 
		
		if(NullUtil.length(list)>0){
			for(Object[] row:list){
				SaldoOrdemCompraMestre saldo = new SaldoOrdemCompraMestre();
				ItemOrdemCompra itemCompra = (ItemOrdemCompra)row[0];							
				// The line and its order are evicted so the session stops tracking them before
				// their properties are copied into the balance object.
				evict(itemCompra);
				evict(itemCompra.getOrdemCompra());				
				ClassUtil.copiaPropriedades(itemCompra, saldo);				
				// The subquery sum comes back as BigDecimal and is stored as a double.
				saldo.setQuantidadeEntregue(((BigDecimal)row[1]).doubleValue());
				retorno.add(saldo);
			}
			return retorno;
		}
		return retorno;
	}
	
	
	/**
	 * Returns one row per entry document, item code and grade id, with the quantity summed over
	 * that document's notes. The first column re-selects the DocumentoEntrada by the note id so
	 * the row carries the document entity itself.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra) {
		
		final StringBuilder hql = new StringBuilder();
		
		hql.append( "SELECT (SELECT de FROM DocumentoEntrada de WHERE de.id = df.id),							");
		hql.append( "	 	itn.item.codigo, itn.grade.id, SUM(itn.quantidade) FROM ItemNota itn			");
		hql.append( "	JOIN itn.nota df      																");
		hql.append( "  WHERE df.id in (SELECT de.id FROM DocumentoEntrada de 								");
		hql.append( "					JOIN de.ordemCompra oc												"); 	
		hql.append( "				    WHERE oc.id = :ordemcompra_id)										");
		hql.append( "  GROUP BY df, itn.item.codigo, itn.grade.id											");

		
		final Query query = getSession().createQuery(hql.toString());
		
		query.setParameter("ordemcompra_id", ordemCompra.getId());
		
		List<Object[]> list = query.list();
		List<SaldoOrdemCompraNF> retorno = new ArrayList<SaldoOrdemCompraNF>(); 
		
		if(NullUtil.length(list)>0){
			for(Object[] row:list){
				// Every document linked to the order is cast to NotaEntradaMercadoria, so this
				// method expects all of them to be of that type.
				NotaEntradaMercadoria nota = (NotaEntradaMercadoria)row[0];				
				SaldoOrdemCompraNF saldo = new SaldoOrdemCompraNF();						
				saldo.setNumeroNF(nota.getNumero());
				saldo.setIdNotaEntrada(nota.getId());
				saldo.setDataEntrada(nota.getDataEntrada());
				saldo.setCodigoItem((String)row[1]);
				// The grade id is a Long in the result and is stored as its decimal string.
				saldo.setCodigoGrade(((Long)row[2]).toString());
				saldo.setQuantidade((BigDecimal)row[3]);
				retorno.add(saldo);
			}
			return retorno;
		}
		return retorno;		
		
	}

	/**
	 * Returns one key-value pair per filial id, summing the outstanding quantity of the given item
	 * over all order lines for that item; DAOUtil.transformaEmChaveValor maps each row into a
	 * ChaveValor. The delivered subquery appears twice, once in the test and once in the THEN
	 * branch, and the two copies must stay identical.
	 */
	@Override
	public List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item item) {
		final StringBuilder hql = new StringBuilder();	
		hql.append( "SELECT oc.filial.id,                                                            ");
		hql.append( "       SUM(                                                                     ");
		// The outstanding amount per line is ordered minus delivered, and it is floored at
		// zero. Ordered 10 with 12 delivered adds 0 to that filial. Orders count whatever their
		// status.
		hql.append( "       CASE WHEN (                                                              ");
		hql.append( "       COALESCE(ioc.quantidade, 0.0) -											");
		hql.append( "       COALESCE((SELECT COALESCE(SUM(itn.quantidade), 0.0) FROM ItemNota itn    ");
		hql.append( "			JOIN itn.nota df JOIN itn.item it JOIN itn.grade rg						");
		hql.append( "			WHERE it.id = ioc.item.id	AND rg.id = ioc.grade.id					");
		hql.append( "			AND df.id in (SELECT de.id FROM DocumentoEntrada de	    			");
		hql.append( "							JOIN de.ordemCompra subOc			    			");
		hql.append( "							WHERE de.ordemCompra.id = oc.id)   						");
		hql.append( "		), 0.0)								                                   		");
		hql.append( "       ) > 0.0 THEN (                                                           ");
		hql.append( "       COALESCE(ioc.quantidade, 0.0) -											");
		hql.append( "       COALESCE((SELECT COALESCE(SUM(itn.quantidade), 0.0) FROM ItemNota itn    ");
		hql.append( "			JOIN itn.nota df JOIN itn.item it JOIN itn.grade rg						");
		hql.append( "			WHERE it.id = ioc.item.id	AND rg.id = ioc.grade.id					");
		hql.append( "			AND df.id in (SELECT de.id FROM DocumentoEntrada de	    			");
		hql.append( "							JOIN de.ordemCompra subOc			    			");
		hql.append( "							WHERE de.ordemCompra.id = oc.id)   						");
		hql.append( "		), 0.0)								                                   		");
		hql.append( "       ) ELSE 0.0 END                                                           ");
		hql.append( ")                                                                               ");
		hql.append( "FROM ItemOrdemCompra ioc                                          	    		");
		hql.append( "JOIN ioc.ordemCompra oc                                        	 				");
		hql.append( "WHERE ioc.item.id = :pItemId                                                    ");		
		hql.append( "GROUP BY oc.filial.id                                                           ");	
		
		Query query = getSessao().createQuery(hql.toString())
						.setResultTransformer(DAOUtil.transformaEmChaveValor());
		
		query.setParameter("pItemId", item.getId());		
		return query.list();
	}


	/**
	 * Each line's delivered amount is capped at its ordered amount before summing, so a surplus on
	 * one line cannot hide a shortfall on another. For example, line A orders 10 and receives 15,
	 * and line B orders 5 and receives 0. That gives solicitado 15 and entregue
	 * min(10,15)+min(5,0)=10, so the result is FECHADA_PARCIALMENTE.
	 */
	@Override
	public StatusOrdemCompra getStatusOrdemCompra(OrdemCompra ordemCompra) {
		final StringBuilder hql = new StringBuilder();		
		hql.append("SELECT COALESCE(ioc.quantidade, 0.0),										     ");
		hql.append(" COALESCE((SELECT COALESCE(SUM(itn.quantidade), 0.0) FROM ItemNota itn		 ");
		hql.append("			JOIN itn.nota df JOIN itn.item it JOIN itn.grade rg					 ");
		hql.append("			WHERE it.id = ioc.item.id	AND rg.id = ioc.grade.id				 ");
		hql.append("			AND df.id in (SELECT de.id FROM DocumentoEntrada de	    		 ");
		hql.append("							JOIN de.ordemCompra subOc			    		 ");
		hql.append("							WHERE de.ordemCompra.id = oc.id)   					 ");
		hql.append("		), 0.0)															  	     ");
		hql.append("FROM ItemOrdemCompra ioc                                          	    	 ");
		hql.append("JOIN ioc.ordemCompra oc                                        	 			 ");
		hql.append("WHERE oc.id = :pOrdemCompraId												 ");
		final Query query = getSessao().createQuery(hql.toString());
		query.setParameter("pOrdemCompraId", ordemCompra.getId());
		final List<Object[]> result = query.list();
		
		Double totalSolicitado = 0D;
		Double totalEntregue = 0D;
		for(Object[] objs : NullUtil.listNotNull(result)){
			totalSolicitado = totalSolicitado + NullUtil.doubleNotNull((Number)objs[0]);
			totalEntregue = totalEntregue + Math.min(NullUtil.doubleNotNull((Number)objs[0]).doubleValue(),NullUtil.doubleNotNull((Number)objs[1]).doubleValue());
		}
		
		// An order with no lines, or with nothing delivered, has a total of exactly 0, so it
		// counts as EM_ABERTO.
		if(totalEntregue.equals(0D)){
			return StatusOrdemCompra.EM_ABERTO;
		}else if(totalEntregue.compareTo(totalSolicitado) >= 0){
			return StatusOrdemCompra.FECHADA;
		}else{
			return StatusOrdemCompra.FECHADA_PARCIALMENTE;
		}		
		
		
	}

	/**
	 * Returns true when at least one Documento in LIQUIDADO or PARCIALMENTE_LIQUIDADO situation is
	 * tied, through numDocOrig, to a pagamento. That pagamento must be either the order's
	 * pagamento or its pagamentoFrete.
	 */
	@Override
	public Boolean getContemLiquidacao(OrdemCompra oc){

		StringBuilder hql = new StringBuilder()
				.append( " Select count(distinct doc.id)          						")				
				.append( " From Documento doc 								 			" )
				.append( " Join doc.numDocOrig num 					 					" )
				.append( " Join num.pagamento pag 						 				" )				
				.append( " Where doc.situacaoDocumento in :tipos	 			 		" )
				.append( " And (Exists (Select pagOC.id 								 	")
				.append( "               From OrdemCompra oc 					 		" )
				.append( "               Left Join oc.pagamento pagOC 			 		" )
				.append( "               Where oc = :paramOC							")
				.append( "               And pagOC.id = pag.id)							")				
				.append( " Or Exists (Select pagOC.id 								 	")
				.append( "               From OrdemCompra oc 					 		" )
				.append( "               Left Join oc.pagamentoFrete pagOC 			 	" )
				.append( "               Where oc = :paramOC							")
				.append( "               And pagOC.id = pag.id))						");
				
				
		Query query = getSession().createQuery(hql.toString())
									.setParameter("paramOC", oc)
									.setParameterList("tipos", CollectionUtil.listOf(TipoSituacaoDocumento.LIQUIDADO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));

		// count(distinct) always returns one row, so the Long is compared directly.
		if((Long)query.uniqueResult()>0){
			return true;
		}
		
		return false;
	}

	/**
	 * First counts the entry documents linked to the order; with none, it returns null and skips
	 * the second query. Otherwise it returns the lote id and the document id and number for one of
	 * the order's documents held in a LoteNota. CTR models and species are excluded, and the lote
	 * with the highest version is preferred. It still returns null if every linked document is
	 * excluded.
	 */
	@Override
	public LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra oc) {
		StringBuilder hql = new StringBuilder()
				.append(" Select count(doc.id) 										")				
				.append(" From DocumentoEntrada doc									")
				.append(" Where doc.ordemCompra is not null							")
				.append(" And doc.ordemCompra = :parametro							");
				
		Query query = getSession().createQuery(hql.toString()).setParameter("parametro", oc);
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0){
			StringBuilder hql2 = new StringBuilder()
					.append(" Select lote.id as lote,														" 				) 			 
					.append("        doc.id  as documento,												"				)
					.append("        doc.numero as numeroDoc											"				)		 
					.append(" From LoteNota lote 															"				) 			 
					.append(" Inner Join lote.documentos doc 												"				)
					.append(" Left Join doc.ordemCompra oc													"				)
					.append(" Where doc.ordemCompra is  not null											" 				) 			
					.append(" And doc.modeloNotaFiscal  not in :modelos										"				)
					.append(" And doc.especieNotaFiscal not in :especies									"				)
					.append(" And oc = :oc 					 	 											"				)			 
					.append(" order by lote.version desc															"		);
			
					// The aliases lote, documento and numeroDoc must match property names on
					// LoteNotaDocumentoEntradaAuxiliar for AliasToBeanResultTransformer to fill
					// it. setMaxResults(1) keeps uniqueResult from failing when several rows
					// match.
					Query q = getSession().createQuery(hql2.toString())
											.setParameter("oc", oc)	
											.setParameterList("modelos", ModeloNotaFiscal.getModelosCTR())
											.setParameterList("especies", EspecieNotaFiscal.getEspeciesCTR())
											.setMaxResults(1)
											.setResultTransformer(new AliasToBeanResultTransformer(LoteNotaDocumentoEntradaAuxiliar.class));
					return (LoteNotaDocumentoEntradaAuxiliar) q.uniqueResult();
		}
		return null;
	}
	
	@Override
	public void apagaItensExcluidos(Pojo pojo) {
		// Passes the order, the HQL path that links an ItemOrdemCompra back to its order, and the
		// lines the order currently holds.
		apagaDetalhesExcluidos(pojo, "detalhe.ordemCompra", ItemOrdemCompra.class , pojo.getItensOrdemCompra());		
	}

	@Override
	public boolean getEntrouOrdemCompraPorCompleto(Pojo pojo) {
		// True only when the computed status is FECHADA, which means every line has been delivered
		// in full.
		if(getStatusOrdemCompra(pojo)==StatusOrdemCompra.FECHADA){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Filters on the status stored on the order, not on getStatusOrdemCompra, so it returns the
	 * supplier's orders in this filial marked EM_ABERTO or FECHADA_PARCIALMENTE, ordered by code.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<OrdemCompra> buscaOrdemCompraAbertasPorFornecedor(Pessoa pessoa, Filial filial) {
		Session session = getSessao();
		return (List<OrdemCompra>) session.createCriteria(getPersistentClass(), "oc")
				.createAlias("oc.fornecedor", "forn")
				.add(new AtsCriterionFactory().igual("forn.id", pessoa.getId()).criterio())
				.add(new AtsCriterionFactory()
						.disjuncao()
						.igualOpcional("oc.statusOrdemCompra", StatusOrdemCompra.EM_ABERTO)
						.igualOpcional("oc.statusOrdemCompra", StatusOrdemCompra.FECHADA_PARCIALMENTE)
						.criterio()
						)
				.add(new AtsCriterionFactory().igual("oc.filial", filial).criterio())
				.addOrder(Order.asc("oc.codigo"))
				.list();

	}
	
}
