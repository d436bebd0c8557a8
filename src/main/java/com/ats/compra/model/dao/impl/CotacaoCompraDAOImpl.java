/*
 * Builds and runs the HQL query behind the proposal-selection screen. The fixed part of the query
 * selects each purchase quotation with two counts, and keeps only quotations that already have at
 * least one proposal with items. An AtsHqlBuilder then collects the filter conditions and their
 * named parameters. Its HQL is appended after a literal AND, and every parameter it holds is bound
 * to the Hibernate query.
 */
package com.ats.compra.model.dao.impl;

import com.ats.compra.model.dao.CotacaoCompraDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class CotacaoCompraDAOImpl<Pojo extends CotacaoCompra> extends HibernateGenericDAO<Pojo, Long> implements CotacaoCompraDAO<Pojo> {
	private static final long serialVersionUID = -4631033226490856154L;

	@SuppressWarnings("unchecked")
	@Override
	public List<SelecaoPropostaAuxiliar> getPropostasCotacao(SelecaoPropostaFilter filtro) {
		StringBuilder hql = new StringBuilder();
		
		// The aliases cotacaoCompra, numPropostas and numOCs must match property names of
		// SelecaoPropostaAuxiliar, because the alias-to-bean transformer fills the result objects
		// by these names.
		hql.append("SELECT cot as cotacaoCompra,");
		hql.append(" (SELECT COUNT(cp) FROM CotacaoPreco cp WHERE cp.cotacao = cot AND cp.id IN ( ");
		hql.append("  SELECT DISTINCT(cpI.cotacaoPreco.id) FROM CotacaoPrecoItem cpI)) as numPropostas,");
		hql.append(" (SELECT COUNT(oc.id) FROM OrdemCompra oc WHERE oc.codigoCotacao = cot.codigo) as numOCs");
		hql.append(" FROM CotacaoCompra cot ");
		// Keeps only quotations with at least one CotacaoPreco referenced by some
		// CotacaoPrecoItem. For example, a quotation with three proposals, two of them with items,
		// is kept with numPropostas = 2; one whose proposals have no items is dropped.
		hql.append(" WHERE (SELECT COUNT(cp) FROM CotacaoPreco cp WHERE cp.cotacao = cot AND ");
		hql.append("	cp.id IN (SELECT DISTINCT(cpI.cotacaoPreco.id) FROM CotacaoPrecoItem cpI)) > 0");
		
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		
		// Adiciona os limitadores de filial e de data de validade de cotação
		atsHql.igual("cot.filial", filtro.getFilial())
			.maiorIgual("cot.dataValidade", filtro.getValidade())
			.igualOpcional("cot", filtro.getCotacaoCompra());
		
		// Adiciona os filtros se não tiver uma cotação de compra selecionada para
		// filtrar pelo código
		if (PersistentUtil.isNull(filtro.getCotacaoCompra())) {
			// Buyer, period, item and "no purchase orders yet" restrictions apply only when no
			// specific quotation was chosen; a chosen quotation is matched on its own, with filial
			// and validity date still applied.
			atsHql.dentre("cot.comprador", filtro.getCompradores())
				.periodoOpcional("cot.dataCotacao", filtro.getPeriodo());
			
			if (filtro.getItem() != null){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pIdItem", filtro.getItem().getId());
				// The item id goes in through the pIdItem named parameter, which is bound later
				// together with the builder's other parameters.
				atsHql.adicionaHQL(" cot.id IN (SELECT itCot.cotacaoCompra.id FROM ItemCotacaoCompra itCot WHERE itCot.item.id = :pIdItem) ", map);
			}
			
			// Filtra por cotações que ainda não tiveram OCs geradas
			if (! NullUtil.booleanNotNull(filtro.getConsiderarComOCs())) {
				// This condition is appended directly to the HQL rather than through the builder,
				// so it comes before the builder's conditions. It keeps only quotations whose code
				// appears in no OrdemCompra.
				hql.append(" AND (SELECT COUNT(subOc.id) FROM OrdemCompra subOc WHERE subOc.codigoCotacao = cot.codigo) = 0 ");
			}
		}
		
		hql.append(" AND " + atsHql.toHQL());
		
		Query query = getSession().createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(SelecaoPropostaAuxiliar.class));
		
		Map<String, Object> params = atsHql.getParams();
		
		// A null parameter map leaves the query unbound, so any named placeholder in it would then
		// be left without a value.
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		return (List<SelecaoPropostaAuxiliar>) query.list();
	}

}
