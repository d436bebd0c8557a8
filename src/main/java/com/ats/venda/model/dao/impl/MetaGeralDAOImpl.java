/*
 * Provides Hibernate queries for general sales goals, which may be set per filial, per seller, per
 * item category or as a single general goal. The EstabelecerMeta value chooses, in each method,
 * which MetaGeral subclass is queried and which HQL text is built. Conditions come from
 * AtsHqlBuilder, and its named parameters are copied onto the Hibernate Query before it runs.
 * retornaVendasRepresentacaoPorEntidade pairs each PedidoRepresentacao in the date range with its
 * goal's period and targets. It uses retornaNomeMetaItem to label item-category rows.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.MetaGeralDAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralFilial;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;
import com.ats.venda.model.pojo.filtro.MetaGeralFilter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MetaGeralDAOImpl<Pojo extends MetaGeral> extends HibernateGenericDAO<Pojo, Long> implements
		MetaGeralDAO<Pojo> {
	
	private static final long serialVersionUID = -3408770970992457123L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The inherited paging conditions are kept first, and the goal-specific conditions below
		// are added after them on the same builder.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro instanceof MetaGeralFilter){ 
			MetaGeralFilter filter = (MetaGeralFilter) filtro ;
			hqlBuilder.igualOpcional("metaPara", filter.getMetaPara()).igualOpcional("periodo", filter.getPeriodo());
			// The totalFaturado range is applied only when both bounds are non-null and greater
			// than zero. For example, an initial 100 with a final 0 adds no condition, and neither
			// does an initial 0 with any final value.
			if(filter.getValorFaturadoInicial() != null && filter.getValorFaturadoInicial().compareTo(new BigDecimal(0)) > 0 ){
				if(filter.getValorFaturadoFinal() != null && filter.getValorFaturadoFinal().compareTo(new BigDecimal(0)) > 0 ){
					hqlBuilder.entreOpcional("totalFaturado", filter.getValorFaturadoInicial(), filter.getValorFaturadoFinal());
				}
			}
			// This follows the same rule as the billed range: a zero or missing bound on either
			// side drops the whole totalPedidos range.
			if(filter.getValorPedidosInicial() != null && filter.getValorPedidosInicial().compareTo(new BigDecimal(0)) > 0 ){
				if(filter.getValorPedidosFinal() != null && filter.getValorPedidosFinal().compareTo(new BigDecimal(0)) > 0 ){
					hqlBuilder.entreOpcional("totalPedidos", filter.getValorPedidosInicial(), filter.getValorPedidosFinal());
				}
			}
		}
	}
	
	/**
	 * Reads the periodo column from the table for the given goal type and returns the first value
	 * in the list, or null when the list is empty. The query has no ORDER BY, so when several
	 * goals exist, the value returned is whichever row the database lists first.
	 */
	@Override
	public PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta meta) {

		StringBuilder sql = new StringBuilder();
		
		if (meta.equals(EstabelecerMeta.FILIAL)){
			sql.append("Select f.periodo From MetaGeralFilial f");
		}
		else if (meta.equals(EstabelecerMeta.VENDEDOR)){
			sql.append("Select v.periodo From MetaGeralVendedor v");
		}
		else if (meta.equals(EstabelecerMeta.TIPO_DE_ITEM)){
			sql.append("Select i.periodo From MetaGeralItem i");
		}
		
		Query query = getSession().createQuery(sql.toString());
		@SuppressWarnings("unchecked")
		List<PeriodoMetaGeral> lista = query.list();
		
		if (!NullUtil.isEmpty(lista)){
			return lista.iterator().next();
		}
		
		return null;
	}

	/**
	 * Reports whether a goal of the same kind already exists for the same entity and period. It
	 * returns true when the built query finds at least one row.
	 */
	@Override
	public Boolean isEntidadeParaPeriodo(Pojo pojo) {
		StringBuilder sql = new StringBuilder();
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		
		// Each branch casts pojo to the subclass matching getMetaPara(), so a pojo whose metaPara
		// disagrees with its class fails here with a ClassCastException.
		if (pojo.getMetaPara().equals(EstabelecerMeta.FILIAL)){
			sql.append("Select f From MetaGeralFilial f\t\t\t\t\t\t");
			hql.igualOpcional("f.filial", ((MetaGeralFilial) pojo).getFilial())
				.igual("f.periodo", ((MetaGeralFilial) pojo).getPeriodo());
			
			sql.append(" where ").append(hql.toHQL());
		}
		else if (pojo.getMetaPara().equals(EstabelecerMeta.VENDEDOR)){
			sql.append("Select v From MetaGeralVendedor v\t\t\t\t\t\t\t\t");
			hql.igualOpcional("v.vendedor", ((MetaGeralVendedor) pojo).getVendedor())
				.igual("v.periodo", ((MetaGeralVendedor) pojo).getPeriodo());
						
			sql.append(" where ").append(hql.toHQL());
		}
		else if (pojo.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)){
			// For item goals, each of grupo, subGrupo, familia and vendedorItem becomes either an
			// igual or a nulo condition, never an omission. A goal for a grupo alone is therefore
			// compared only with goals that also have the other three unset.
			sql.append("Select i.periodo From MetaGeralItem i");
			
			if(((MetaGeralItem) pojo).getGrupo()!=null){
				hql.igual("i.grupo", ((MetaGeralItem) pojo).getGrupo());
			}else{
				hql.nulo("i.grupo");
			}
			
			if(((MetaGeralItem) pojo).getSubGrupo()!=null){
				hql.igual("i.subGrupo", ((MetaGeralItem) pojo).getSubGrupo());
			}else{
				hql.nulo("i.subGrupo");
			}
			
			if(((MetaGeralItem) pojo).getFamilia()!=null){
				hql.igual("i.familia", ((MetaGeralItem) pojo).getFamilia());
			}else{
				hql.nulo("i.familia");
			}
			
			if(((MetaGeralItem) pojo).getVendedorItem() !=null){
				hql.igualOpcional("i.vendedorItem", ((MetaGeralItem) pojo).getVendedorItem());				
			}else{
				hql.nulo("i.vendedorItem");
			}
						
			hql.igual("i.periodo", ((MetaGeralItem) pojo).getPeriodo());
			
			sql.append(" where ").append(hql.toHQL());
		}
		else {
			// Any other metaPara value falls back to the base MetaGeral entity and is matched on
			// periodo alone.
			sql.append("Select f From MetaGeral f\t\t\t\t");
			hql.igual("f.periodo", pojo.getPeriodo());
						
			sql.append(" where ").append(hql.toHQL());
		}
		
		Query query = getSession().createQuery(sql.toString());
		
		@SuppressWarnings("unchecked")
		Map<String, Object> params = hql.getParams();
		
		// The builder's named parameters are bound one by one. Their names are the ones toHQL()
		// placed in the where clause.
		if(params!=null){
			for(Map.Entry<String, Object>en:params.entrySet())
				query.setParameter(en.getKey(), en.getValue());
		}		
		
		return !NullUtil.isEmpty(query.list());
	}

	/**
	 * Returns one row per PedidoRepresentacao dated in the range. Each row carries the goal's
	 * period and order and billing targets as correlated subqueries, chosen by the goal type in
	 * the filter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<VendasParaMetasAux> retornaVendasRepresentacaoPorEntidade(
			ConsultaMetasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		//montando o select
			if(filtro.getMetaPara().equals(EstabelecerMeta.FILIAL)){
				sql.append("SELECT p.filial as entidade, p.data as dataPedido, 									");
				sql.append("p.valorTotalPedido as valorPedidos, 												");		
				sql.append("p.valorTotalMargemComissao as valorFaturado,										");
				// These subqueries match the goal by the order's own filial, so each row gets that
				// filial's goal. The aliases must match VendasParaMetasAux property names for the
				// result transformer.
				sql.append(" (SELECT m.periodo FROM MetaGeralFilial m WHERE p.filial = m.filial) as periodo,	");
				sql.append(" (SELECT m.totalPedidos FROM MetaGeralFilial m WHERE p.filial = m.filial) as valorMetaPedidos,		");
				sql.append(" (SELECT m.totalFaturado FROM MetaGeralFilial m WHERE p.filial = m.filial) as valorMetaFaturado	");
			}else if(filtro.getMetaPara().equals(EstabelecerMeta.VENDEDOR)){
				sql.append("SELECT p.vendedor as entidade, p.data as dataPedido, 								");
				sql.append("p.valorTotalPedido as valorPedidos, 												");		
				sql.append("p.valorTotalMargemComissao as valorFaturado,										");
				sql.append(" (SELECT m.periodo FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as periodo,	");
				sql.append(" (SELECT m.totalPedidos FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as valorMetaPedidos,		");
				sql.append(" (SELECT m.totalFaturado FROM MetaGeralVendedor m WHERE p.vendedor = m.vendedor) as valorMetaFaturado	");
			}else if(filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)){
				// aspas simples duplicadas para formar um literal HQL valido
				String entidade = this.retornaNomeMetaItem(filtro.getCategoria()).replace("'", "''");
				
				// All rows of an item query carry the same label, built from the category's names
				// rather than from the order.
				sql.append("SELECT ('"+entidade+"') as entidade, 											");
				sql.append("p.data as dataPedido, 															");		
				sql.append("p.valorTotalPedido as valorPedidos, 											");		
				sql.append("p.valorTotalMargemComissao as valorFaturado,									");
				// The item goal is chosen by the category's id, bound as idMetaItem further down,
				// instead of being correlated to the order.
				sql.append(" (SELECT m.periodo FROM MetaGeralItem m WHERE m.id = :idMetaItem) as periodo,	");
				sql.append(" (SELECT m.totalPedidos FROM MetaGeralItem m WHERE m.id = :idMetaItem) as valorMetaPedidos,		");
				sql.append(" (SELECT m.totalFaturado FROM MetaGeralItem m WHERE m.id = :idMetaItem) as valorMetaFaturado	");
			}else{
				sql.append("SELECT 'Geral' as entidade, p.data as dataPedido, 									");
				sql.append("p.valorTotalPedido as valorPedidos, 												");
				sql.append("p.valorTotalMargemComissao as valorFaturado,										");
				// The general goal is the MetaGeral row whose id appears in none of the filial,
				// seller or item goal tables. Each subquery uses its own aliases.
				sql.append(" (SELECT m.periodo FROM MetaGeral m WHERE m.id NOT IN 								");
				sql.append("		((SELECT f.id FROM MetaGeralFilial f)) AND m.id NOT IN						");
				sql.append("		((SELECT v.id FROM MetaGeralVendedor v)) AND m.id NOT IN					");
				sql.append("		((SELECT i.id FROM MetaGeralItem i))) as periodo,							");
				sql.append(" (SELECT m.totalPedidos FROM MetaGeral m WHERE m.id NOT IN						");
				sql.append("		((SELECT mf.id FROM MetaGeralFilial mf)) AND m.id NOT IN					");
				sql.append("		((SELECT mv.id FROM MetaGeralVendedor mv)) AND m.id NOT IN				");
				sql.append("		((SELECT mi.id FROM MetaGeralItem mi))) as valorMetaPedidos,				");
				sql.append(" (SELECT m.totalFaturado FROM MetaGeral m WHERE m.id NOT IN						");
				sql.append("		((SELECT mgf.id FROM MetaGeralFilial mgf)) AND m.id NOT IN				");
				sql.append("		((SELECT mgv.id FROM MetaGeralVendedor mgv)) AND m.id NOT IN			");
				sql.append("		((SELECT mgi.id FROM MetaGeralItem mgi))) as valorMetaFaturado			");
			}

		//montando o from
		sql.append(" FROM PedidoRepresentacao p ");
		
		if(filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)){
			// Left joins let an order match the category either through its item rows or through
			// those items' components.
			sql.append("LEFT JOIN p.itens item					");
			sql.append("LEFT JOIN item.componente comp	");
		}
		
		//Montando o where
		sql.append(" WHERE p.data BETWEEN :periodoInicio AND :periodoFinal");
		Map<String, Object> params = new HashMap<String, Object>();
		
		if(filtro.getMetaPara().equals(EstabelecerMeta.FILIAL)){
			// Only orders whose filial has a MetaGeralFilial row are kept. The seller branch below
			// does the same with MetaGeralVendedor.
			sql.append(" AND p.filial.id IN (SELECT m.filial.id FROM MetaGeralFilial m)");
		}else if(filtro.getMetaPara().equals(EstabelecerMeta.VENDEDOR)){
			sql.append(" AND p.vendedor.id IN (SELECT m.vendedor.id FROM MetaGeralVendedor m)");
		}else if(filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)){
			// Two condition sets are built from the same category, one on the order item's item
			// and one on the component's item. Both also compare p.vendedor with vendedorItem.
			AtsHqlBuilder hqlItem = new AtsHqlBuilder();
			hqlItem
					.igualOpcional("item.item.familia", filtro.getCategoria().getFamilia())
					.igualOpcional("item.item.grupo", filtro.getCategoria().getGrupo())
					.igualOpcional("item.item.subGrupo", filtro.getCategoria().getSubGrupo())
					.igualOpcional("p.vendedor", filtro.getCategoria().getVendedorItem());
			
			AtsHqlBuilder hqlComp = new AtsHqlBuilder();
			hqlComp
				.igualOpcional("comp.item.familia", filtro.getCategoria().getFamilia())
				.igualOpcional("comp.item.grupo", filtro.getCategoria().getGrupo())
				.igualOpcional("comp.item.subGrupo", filtro.getCategoria().getSubGrupo())
				.igualOpcional("p.vendedor", filtro.getCategoria().getVendedorItem());
			
			// The component condition is ORed in only when it produced text. For example, a
			// category with only a grupo set gives AND ((item.item.grupo = ...) OR (
			// comp.item.grupo = ... )).
			sql.append(" AND ((").append(hqlItem.toHQL()).append(") ")
				.append(!NullUtil.stringNotNull(hqlComp.toHQL()).isEmpty() ? " OR ( ".concat(hqlComp.toHQL()).concat(" ) ") : "").append(") ");

			// Parameters from both builders go into one map, and the component set is added only
			// when its condition was appended.
			params.putAll(hqlItem.getParams());
			if(!NullUtil.stringNotNull(hqlComp.toHQL()).isEmpty()){
				params.putAll(hqlComp.getParams());
			}
		}
		
		Query query = getSession().createQuery(sql.toString());
		
		// The range runs from DateUtil.getInicioAno() to DateUtil.getDataAtual(), and both ends
		// are inclusive because the where clause uses BETWEEN.
		query.setParameter("periodoInicio", DateUtil.getInicioAno());
		query.setParameter("periodoFinal", DateUtil.getDataAtual());

		// The idMetaItem placeholder exists only in the item branch's select text, so it is bound
		// only for that goal type.
		if(filtro.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)){
			query.setParameter("idMetaItem", filtro.getCategoria().getId());
		}
		
		if(params!=null){
			for(Map.Entry<String, Object>en:params.entrySet())
				query.setParameter(en.getKey(), en.getValue());
		}
		
		// The transformer fills a VendasParaMetasAux for each row by mapping every select alias to
		// the property of the same name.
		query.setResultTransformer(new AliasToBeanResultTransformer(VendasParaMetasAux.class));
		
		return (List<VendasParaMetasAux>) query.list();
	}

	/**
	 * Runs an unrestricted Criteria on MetaGeralItem and returns every item goal.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MetaGeralItem> listaTodasMetasItem() {
		
		Criteria cri = getSession().createCriteria(MetaGeralItem.class);
		
		return (List<MetaGeralItem>) cri.list();
	}
	
	/**
	 * Builds a label from the parts the goal has set, in the order Vendedor, Grupo, Subgrupo,
	 * Familia. For example, a grupo "A" with a familia "B" and no subgrupo or seller gives "Grupo:
	 * A / Familia: B".
	 */
	public String retornaNomeMetaItem(MetaGeralItem meta){
		String retorno = "";
		
		if((meta.getGrupo()!=null) && (meta.getSubGrupo()!=null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()!=null)){
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: " + meta.getGrupo().getNome() + " / Subgrupo: " + meta.getSubGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();			
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()!=null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()==null)) {
			retorno = "Grupo: " + meta.getGrupo().getNome() + " / Subgrupo: " + meta.getSubGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()!=null) && (meta.getFamilia()==null) && (meta.getVendedorItem()==null)) {
			retorno = "Grupo:" + meta.getGrupo().getNome() + " / Subgrupo: " + meta.getSubGrupo().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()==null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()==null)) {
			retorno = "Grupo: " + meta.getGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()==null) && (meta.getFamilia()==null) && (meta.getVendedorItem()==null)) {
			retorno = "Grupo: " + meta.getGrupo().getNome();
		}else if ((meta.getGrupo()==null) && (meta.getSubGrupo()==null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()==null)) {
			retorno = "Familia: " + meta.getFamilia().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()!=null) && (meta.getFamilia()==null) && (meta.getVendedorItem()!=null)) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: " + meta.getGrupo().getNome() + " / Subgrupo: " + meta.getSubGrupo().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()==null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()!=null)) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: " + meta.getGrupo().getNome() + " / Familia: " + meta.getFamilia().getNome();
		}else if ((meta.getGrupo()!=null) && (meta.getSubGrupo()==null) && (meta.getFamilia()==null) && (meta.getVendedorItem()!=null)) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Grupo: " + meta.getGrupo().getNome();
		}else if ((meta.getGrupo()==null) && (meta.getSubGrupo()==null) && (meta.getFamilia()!=null) && (meta.getVendedorItem()!=null)) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome() + " / Familia: " + meta.getFamilia().getNome();
		}else if ((meta.getGrupo()==null) && (meta.getSubGrupo()==null) && (meta.getFamilia()==null) && (meta.getVendedorItem()!=null)) {
			retorno = "Vendedor: " + meta.getVendedorItem().getNome();
		}
		
		// Combinations not listed above, such as a subgrupo without a grupo, return the initial
		// empty string.
		return retorno;
	}
}
