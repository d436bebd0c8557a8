/*
 * Reads Hibernate Envers revision history to find orders and order items that exist in audit data
 * but not among the ones the caller already holds. Each method first queries revisions and
 * collects ids, then subtracts the ids the caller passes in. Whatever remains is returned as
 * entities read back through the audit reader inherited from AbstractAuditoriaDAO.
 */
package com.ats.venda.model.dao.auditoria.impl;

import com.ats.auditoria.model.dao.impl.AbstractAuditoriaDAO;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.auditoria.PedidoAuditoriaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;

public class PedidoAuditoriaDAOImpl extends AbstractAuditoriaDAO implements PedidoAuditoriaDAO{
			
	@SuppressWarnings("unchecked")
	@Override
	public List<Pedido> buscaDavsExcluidosManualmente(Collection<Pedido> carregados, Date dataIni, Date dataFim, Pessoa cliente, Filial filial){
		
		// The second false flag leaves out DEL revisions, and the projection makes each result row
		// an order id, one row per matching revision, so an order with several revisions appears
		// several times.
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(Pedido.class, false, false)
												   .addProjection(AuditEntity.property("id.id"))
												   .add(AuditEntity.property("numeroDAV").isNotNull())
												   .add(AuditEntity.property("numeroDAV").ne(""));
		
		if (dataIni != null)   query.add(AuditEntity.property("dataPedido").ge(dataIni));
		if (dataFim != null)   query.add(AuditEntity.property("dataPedido").le(dataFim));
		if (cliente != null)   query.add(AuditEntity.relatedId("pessoa").eq(cliente.getId()));
		if (filial  != null)   query.add(AuditEntity.relatedId("filial").eq(filial.getId()));
		
		// The HashSet turns the repeated ids from several revisions of one order into a single
		// entry.
		Set<Long> ids = new HashSet<Long>(query.getResultList());
		
		// Ids of orders the caller still has loaded are removed, leaving only orders absent from
		// the caller's collection.
		if (!NullUtil.isEmpty(carregados)){
			for (Pedido ped : carregados)
				ids.remove(ped.getId());
		}

		List<Pedido> excluidos = new ArrayList<Pedido>(ids.size());
		
		if (!ids.isEmpty()){
			// Every remaining order is read at this one revision number rather than at its own
			// latest revision.
			Long numeroRevisao = getNumeroRevisaoGlobal();
			
			for (Long id : ids)
				excluidos.add(getAuditReader().find(Pedido.class, id, numeroRevisao));
			
			return excluidos;
		}
		
		return excluidos;
	
	}

	/**
	 * Returns audited items of pedido, each taken at its highest revision before deletion, whose
	 * ids are not in pedido.getItens(). pedido itself must not be null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido){
		
		// DEL revisions are excluded so that each item's final value in the map below comes from
		// its last non-delete revision.
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(PedidoItem.class, false, false)
		  								   .add(AuditEntity.revisionType().ne(RevisionType.DEL))
		  								   .add(AuditEntity.relatedId("pedido").eq(pedido.getId()))
		  								   .addOrder(AuditEntity.revisionNumber().asc());
	
		List<DadoRevisao> dadosRevisao = converteResultado(query.getResultList());
		
		// Keyed by item id, so a repeated id keeps only its last value, which the ascending
		// revision order makes its latest. LinkedHashMap keeps query order in the result.
		Map<Long, PedidoItem> mapaRevisao = new LinkedHashMap<Long, PedidoItem>();
		
		for (DadoRevisao rev : dadosRevisao){
			PedidoItem pi = (PedidoItem) rev.getValor();
			mapaRevisao.put(pi.getId(), pi);
		}
		
		if (pedido.getItens() != null)
			for (PedidoItem pi : pedido.getItens())
				mapaRevisao.remove(pi.getId());
		
		return new ArrayList<PedidoItem>(mapaRevisao.values());
	}

	
}
