/*
 * Hibernate data access for stock transfers between branches. On update, each stored item first
 * has the serial rows it no longer holds deleted, and only then is the transfer saved through the
 * generic DAO. The remaining methods are read-only queries. They list transfers by branch and
 * status, add filters for paged listings, count overdue entries, map relation ids to transfer ids,
 * find serials tied to transfers, check links to goods dispatches, and load summary data into
 * ReservaEstoqueDadosTransferencia.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.dao.TransferenciaEstoqueDAO;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosTransferencia;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.TransferenciaEstoqueFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.DiasSemana;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the transfer type so subclasses of TransferenciaEstoque can reuse the same queries.
 * The HQL strings still name the TransferenciaEstoque entity directly.
 */
public class TransferenciaEstoqueDAOImpl<Pojo extends TransferenciaEstoque> extends HibernateGenericDAO<Pojo, Long> 
		implements TransferenciaEstoqueDAO<Pojo> {
	
	private static final Logger logger = Logger.getLogger(TransferenciaEstoqueDAOImpl.class);

	@Override
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(")").toString());
		}

		// Stale serials are deleted for every item before super.altera runs. This way the database
		// no longer holds serials the item dropped by the time the transfer is saved.
		for (TransferenciaEstoqueItem item : pojo.getItens()) {
			excluiSeriaisAntigos(item);
		}

		super.altera(pojo);
	}

	/**
	 * Identifica os seriais que foram excluídos e executa o delete
	 * @param item
	 */
	protected void excluiSeriaisAntigos(TransferenciaEstoqueItem item) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em excluiSeriaisAntigos(").append(item).append(")").toString());
		}
		// An item without an id has never been stored, so there are no stored serials to compare
		// against.
		if(item.getId() == null) {
			return;
		}

		// The order matters: load the stored serial ids, take out those the item still holds, then
		// delete what is left. Example: stored ids {10, 11, 12}, and the item holds serial 11 plus
		// a new serial with a null id. Id 11 is removed from the list, and 10 and 12 are deleted.
		Collection<Long> idsAntigos = listaIdsAntigosSeriais(item);
		removeIdsPresentes(item, idsAntigos);
		excluiSeriaisAntigos(idsAntigos);
	}

	/**
	 * Executa os deletes para os ids informados
	 * @param idsAntigos
	 */
	private void excluiSeriaisAntigos(Collection<Long> idsAntigos) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em excluiSeriaisAntigos(").append(idsAntigos).append(")").toString());
		}

		// Without this guard an empty set would produce the clause "in ()". With the guard, no
		// statement is run at all.
		if(!idsAntigos.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append("delete from SerialTransferencia where id in (");
			boolean primeiro = true;
			// The ids are joined with commas and no spaces, so ids 10 and 12 give "where id in
			// (10,12)".
			for (Long id : idsAntigos) {
				if(!primeiro) {
					sb.append(',');
				}
				sb.append(id);
				primeiro = false;
			}
			sb.append(")");
			// Runs as a bulk HQL delete directly against the table, not through entity removal or
			// cascades.
			getHibernateTemplate().bulkUpdate(sb.toString());
		}
	}
	
	/**
	 * Remove da coleção de IDs qualquer ID que ainda esteja presente no objeto serial
	 * @param item
	 * @param idsAntigos
	 */
	private void removeIdsPresentes(TransferenciaEstoqueItem item, Collection<Long> idsAntigos) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em removeIdsPresentes(").append(item).append(", ").append(idsAntigos).append(")").toString());
		}

		// The item's serial collection may be null, so it is passed through
		// NullUtil.collectionNotNull before iterating.
		for (SerialTransferencia sert : NullUtil.collectionNotNull(item.getSeriaisTransferencia())) {
			Long id = sert.getId();
			// Serials with a null id are new and cannot be in the stored list. Only ids that match
			// a stored row are kept back from deletion.
			if(id != null && idsAntigos.contains(id)) {
				idsAntigos.remove(id);
			}
		}
	}
	
	/**
	 * Lista os IDs da coleção de seriais salva no banco para este item
	 * @param item
	 * @return
	 */
	private Collection<Long> listaIdsAntigosSeriais(TransferenciaEstoqueItem item) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaIdsAntigosSeriais(").append(item).append(")").toString());
		}
		Criteria crit = getSession().createCriteria(SerialTransferencia.class);
		
		// Only the id column is projected, so no serial entities are loaded into the session.
		crit.setProjection( Projections.property("id") );		
		crit.add( Restrictions.eq("transferenciaEstoqueItem.id", item.getId() ) );
		// Manual flush stops this query from writing the item's pending in-memory changes before
		// the stored ids are read.
		crit.setFlushMode(FlushMode.MANUAL);
		
		return (List<Long>) crit.list();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.dao.TransferenciaEstoqueDAO#listaTransferenciasEntradaFilial(com.ats.basico.model.pojo.Filial)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaTransferenciasEntradaFilial(Filial filial){

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaTransferenciasEntradaFilial(").append(filial).append(")").toString());
		}

		// Incoming transfers for the branch: destination equals the given branch and the status is
		// CONFIRMADA_ORIGEM or RECUSADA_DESTINO.
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("filialDestino", filial)
		.dentre("statusTransferencia", new Object[]{StatusTransferencia.CONFIRMADA_ORIGEM, StatusTransferencia.RECUSADA_DESTINO});

		List<Pojo> retorno = listaPorCriterio(crit.criterios());
		return retorno;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.dao.TransferenciaEstoqueDAO#listaTransferenciasConfirmadasOrigemFilial(com.ats.basico.model.pojo.Filial)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaTransferenciasConfirmadasOrigemFilial(Filial filial){
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaTransferenciasConfirmadasOrigemFilial(").append(filial).append(")").toString());
		}
		
		// Returns transfers headed to the branch that are confirmed at origin and not yet part of
		// any DespachoMercadoria. The NOT EXISTS subquery matches the transfer id against each
		// dispatch's transferencias collection.
		StringBuilder hql = new StringBuilder()
		.append(" Select t                            \t\t\t  ")
		.append(" From TransferenciaEstoque t         \t\t\t  ")
		.append(" Join t.filialDestino filial         \t\t\t  ")
		.append(" Where filial = :f                   \t\t\t  ")
		.append(" And t.statusTransferencia = :status \t\t\t  ")
		.append(" And Not Exists ( Select tr.id                   ")
		.append("                  From DespachoMercadoria d      ")
		.append("                  Left Join d.transferencias tr  ")
		.append("                  Where tr.id = t.id )           ");
		
		Query query = getSession()
				.createQuery(hql.toString())
				.setParameter("f", filial)
				.setParameter("status", StatusTransferencia.CONFIRMADA_ORIGEM);
		
		// The query result is passed through NullUtil.listNotNull before it is returned.
		List<Pojo> retorno = NullUtil.listNotNull(query.list());
		return retorno;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.dao.TransferenciaEstoqueDAO#listaTransferenciasFilial(com.ats.basico.model.pojo.Filial)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaTransferenciasFilial(Filial filial){
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaTransferenciasFilial(").append(filial).append(")").toString());
		}
		
		AtsCriterionFactory crit = new AtsCriterionFactory();
		// Cancelled transfers are excluded whatever side the branch is on.
		crit.diferente("statusTransferencia", StatusTransferencia.CANCELADA);

		// The disjunction accepts either branch. Transfers where the branch is the origin are
		// accepted in any non-cancelled status. Transfers where it is the destination are accepted
		// only once confirmed at origin, confirmed at destination, or refused at destination.
		crit.disjuncao()
		.igual("filialOrigem", filial).conjuncao()
		.igual("filialDestino", filial) 
		.dentre("statusTransferencia", new Object[] {StatusTransferencia.CONFIRMADA_ORIGEM, StatusTransferencia.CONFIRMADA_DESTINO, StatusTransferencia.RECUSADA_DESTINO} );  
		
		// Results are ordered by id ascending.
		List<Pojo> retorno = listaPorCriterio(0, new Order[]{Order.asc("id")}, crit.criterios());
		
		return retorno;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.dao.impl.HibernateGenericDAO#montaFiltrosDadosOrdenadosParaPaginacao(com.ats.framework.model.util.AtsHqlBuilder, com.ats.framework.model.pojo.Filter)
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base filters from the generic DAO are applied first; transfer-specific filters are
		// added after them.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		// Any other filter type gets only the base filtering.
		if (filtro == null || !(filtro instanceof TransferenciaEstoqueFilter)) {
			return;
		}
		TransferenciaEstoqueFilter filter = (TransferenciaEstoqueFilter) filtro;
		
		// A positive transfer id replaces every other criterion. For example, id 42 yields just
		// "id = 42" even if a period, status or branches were also filled in. A null id goes
		// through NullUtil.longNotNull before the comparison.
		if(NullUtil.longNotNull(filter.getIdTransferencia()) > 0){
			hqlBuilder.igual("id", filter.getIdTransferencia());
		}else{
			
			if(filter.getPeriodoTransferencia() != null){
				hqlBuilder.periodoOpcional("dataTransferencia", filter.getPeriodoTransferencia());
			}
			if(filter.getStatusTransferencia() != null){
				hqlBuilder.igual("statusTransferencia", filter.getStatusTransferencia());
			}
			if(!NullUtil.isEmpty(filter.getFiliaisOrigem())){
				hqlBuilder.dentre("filialOrigem", filter.getFiliaisOrigem());
			}
			if(!NullUtil.isEmpty(filter.getFiliaisDestino())){
				hqlBuilder.dentre("filialDestino", filter.getFiliaisDestino());
			}
			// The product filter keeps transfers that have at least one item for that product. The
			// subquery refers to the alias pojo, so it depends on the builder using that alias for
			// the main entity.
			if(filter.getProduto() != null){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("produtoID", filter.getProduto().getId());
				hqlBuilder.adicionaHQL(" EXISTS (SELECT transIt.transferenciaEstoque.id FROM TransferenciaEstoqueItem transIt "
						+ "\t\t\t\t\t\tWHERE transIt.produto.id = :produtoID AND transIt.transferenciaEstoque.id = pojo.id "
						+ "\t\t)", params);
			}
			// Manual transfers are those referenced neither by any DespachoMercadoria nor by any
			// SolicitacaoRemessa. Each condition is added as its own NOT EXISTS clause with no
			// parameters.
			if(filter.isApenasTransferenciasManuais()){
				hqlBuilder.adicionaHQL("NOT EXISTS (SELECT transf.id " + 
												 "\t\t\t\t\t\t\t\t\t\t                FROM DespachoMercadoria despacho"+
												 "\t\t\t\t\t \t\t\t\t\t\tINNER JOIN despacho.transferencias transf "+
												 "\t\t\t\t\t\tWHERE transf.id = pojo.id)"+
												 "\t\t\t\t\t\t", null);
				hqlBuilder.adicionaHQL("NOT EXISTS (SELECT transf.id " + 
						 						"\t\t\t\t\t\t\t\t\t                FROM SolicitacaoRemessa sol"+
						 						"\t\t\t\t\t \t\t\t\t\t\tINNER JOIN sol.transferencia transf "+
						 						"\t\t\t\t\t\tWHERE transf.id = pojo.id)"+
						 						"\t\t\t\t\t", null);

			}
		}	
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.dao.TransferenciaEstoqueDAO#contaPendenciasAtrasadas(com.ats.basico.model.pojo.Filial, int, java.lang.Long)
	 */
	@Override
	public int contaPendenciasAtrasadas(Filial filial, int atrasoMaximo, Long ignoraId) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em contaPendenciasAtrasadas(").append(filial).append(", ").append(atrasoMaximo).append(")").toString());
		}

		Criteria crit = criaCriterio();
		// Count projection over id, with manual flush so counting does not write pending session
		// changes.
		crit.setProjection( Projections.count("id") ).setFlushMode(FlushMode.MANUAL);

		// The cutoff date is today stepped back by atrasoMaximo days. Saturday and Sunday are
		// passed to DateUtil.incrementaDia as the days to skip.
		Date dataTolerada = DateUtil.incrementaDia(DateUtil.getDataAtual(), -atrasoMaximo, new DiasSemana[] { DiasSemana.SABADO, DiasSemana.DOMINGO });

		AtsCriterionFactory conds = new AtsCriterionFactory();
		// A transfer counts as overdue when it is headed to the branch, is still
		// CONFIRMADA_ORIGEM, and has a date strictly before the cutoff. ignoraId goes to
		// diferenteOpcional, so the caller can leave out the transfer it is handling.
		conds.igual("filialDestino", filial)
		.igual("statusTransferencia", StatusTransferencia.CONFIRMADA_ORIGEM)
		.menor("dataTransferencia", dataTolerada)
		.diferenteOpcional("id", ignoraId);
		conds.preenche(crit);

		Number retorno = (Number) crit.uniqueResult();

		// The count projection returns a Number, which is narrowed to int.
		return retorno.intValue();
	}
	
	
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(
			List<Long> idsRelacMovEstoque) {
		// A null or empty list returns an empty map without querying.
		if(NullUtil.isEmpty(idsRelacMovEstoque)){
			return new HashMap<Long, String>();
		}
		String idsRelacMovEst = "";
		
		// Builds the id list separated by comma and space. Ids 5, 8 and 9 become "5, 8, 9", which
		// goes into the IN clause below.
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if(!NullUtil.isEmpty(idsRelacMovEst)){
				idsRelacMovEst = new StringBuilder(idsRelacMovEst).append(", ").append(id).toString();
			}else{
				idsRelacMovEst = new StringBuilder().append(id).toString();
			}
		}
		String hql = new StringBuilder(
				 "Select transfRelEst.id as idRelacMovEst,\t\t\t\t\t\t\t\t\t\n"
				+"\t\ttranfEst.id as documento\t\t\t\t\t\t\t\t\t\t\t\n"
				+"from TransferenciaRelacaoEstoque transfRelEst\t\t\t\t\t\t\t\t\n"
				+"\t\tinner join transfRelEst.transferenciaEstoqueItem transfEstIt\t\t\n"
				+"\t\tinner join transfEstIt.transferenciaEstoque tranfEst\t\t\t\t\n"
				+"where transfRelEst.id in (")
				.append(idsRelacMovEst)
				.append(")\t\t\t\t\t\t\t\n").toString();
				
		// Each row is an Object[] holding the relation id and the id of the transfer that owns the
		// related item.
		List<Object[]> retorno = getSession().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		
		for (Object[] object : retorno) {
			// The transfer id is stored as text, keyed by relation id. A relation id that repeats
			// keeps the value from the last row.
			mapRetorno.put((Long) object[0], NullUtil.longNotNull((Long)object[1]).toString());
		}
		
		return mapRetorno;
	}
	
	@Override
	public String seriaisVinculadosTransferenciaEstoque(List<String> series, Filial filial){
		
		String retorno = "";
		
		Criteria crit = criaCriterio();
		// Projects the serial strings reached through the aliases from transfer to items to serial
		// rows.
		crit.setProjection(Projections.property("seriais.serial"));
		crit.createAlias("itens", "it").createAlias("it.seriaisTransferencia", "seriais");
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		
		// Limits the search to the given serials and the given origin branch. The two confirmed
		// statuses are passed to diferente as the status criterion.
		criterio.dentre("seriais.serial", series);
		criterio.diferente("statusTransferencia", new Object[]{StatusTransferencia.CONFIRMADA_DESTINO, StatusTransferencia.CONFIRMADA_ORIGEM});
		criterio.igual("filialOrigem", filial);
	
		criterio.preenche(crit);
		
		List<String> serieEmTransferencia = crit.list();
		
		// Each serial returned by the query is checked against the input list before being
		// appended.
		for (String serie : NullUtil.listNotNull(serieEmTransferencia)) {
			if(!series.contains(serie)){
				continue;
			}
			// Serials are joined with ", ", so "A100" and "B200" give "A100, B200". No match
			// returns an empty string.
			retorno = new StringBuilder(retorno).append(retorno.length() > 1 ? ", ":"" ).toString();
			retorno = new StringBuilder(retorno).append(serie).toString();
		}
		
		return retorno;
	}

	@Override
	public boolean pertenteDespachoMercadoria(Pojo pojo) {
		// True when the transfer appears in the transferencias collection of some
		// DespachoMercadoria, otherwise false.
		StringBuilder hql = new StringBuilder()
				.append(" Select transf                       ")
				.append(" From DespachoMercadoria despacho    ")
				.append(" Join despacho.transferencias transf ")
				.append(" Where transf = :param               ");
		
		Query query = getSession()
				.createQuery(hql.toString())
				.setParameter("param", pojo);
		
		Object obj = query.uniqueResult();
		
		if(obj != null){
			return true;
		}
		return false;
	}

	@Override
	public boolean transferenciaVinculadaADespacho(
			TransferenciaEstoque transferencia) {
		// Reuses the shared select from criaQueryTransferenciaVinculadaADespacho and matches the
		// transfer itself.
		StringBuilder hql = new StringBuilder(criaQueryTransferenciaVinculadaADespacho())
				.append(" Where transf = :param ");
		Query query = getSession().createQuery(hql.toString())
				.setParameter("param", transferencia);
		if(query.uniqueResult() != null){
			return true;
		}
		return false;
	}

	@Override
	public boolean transferenciaVinculadaADespacho(
			TransferenciaEstoqueItem transferenciaItem) {
		// The item overload adds a join to the transfer's items and matches the given item instead
		// of the transfer.
		StringBuilder hql = new StringBuilder(criaQueryTransferenciaVinculadaADespacho())
				.append(" Join transf.itens itens ")
				.append(" Where itens = :param    ");
		Query query = getSession().createQuery(hql.toString())
				.setParameter("param", transferenciaItem);
		if(query.uniqueResult() != null){
			return true;
		}
		return false;
	}

	/**
	 * Returns only the select and join of dispatch transfers, with no Where clause. Each caller
	 * must append its own join and Where.
	 */
	private String criaQueryTransferenciaVinculadaADespacho() {
		return new StringBuilder()
				.append(" Select transf.id                    ")
				.append(" From DespachoMercadoria despacho    ")
				.append(" Join despacho.transferencias transf ")
				.toString();
	}
	
	@Override
	public ReservaEstoqueDadosTransferencia buscaDadosTransferencia(
			Long idTransferencia) {
		// Every alias must match a property name of ReservaEstoqueDadosTransferencia, because
		// AliasToBeanResultTransformer fills the bean by alias. Renaming an alias here breaks that
		// mapping. No matching transfer returns null.
		StringBuilder hql = new StringBuilder()
		.append(" SELECT transf.id as codigoTransferencia,       \t\t\t") 
		.append(" \t     transf.dataTransferencia as dataTransferencia,   \t")
		.append(" \t     transf.statusTransferencia as statusTransferencia,\t")
		.append(" \t     filOrig.codigoFilial as codigoFilialOrigem,\t\t") 
		.append(" \t     filOrig.nome as nomeFilialOrigem,     \t\t\t\t")
		.append(" \t     filDest.codigoFilial as codigoFilialDestino,\t\t")
		.append(" \t     filDest.nome as nomeFilialDestino \t\t  \t\t\t")
		.append(" \tFROM TransferenciaEstoque transf\t\t\t\t\t\t")
		.append(" \t\tINNER JOIN transf.filialOrigem filOrig\t\t\t\t")
		.append(" \t\tINNER JOIN transf.filialDestino filDest\t\t\t\t")
		.append(" Where transf.id = :idTransferencia      \t   \t \t    \t");

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idTransferencia", idTransferencia)
	     .setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosTransferencia.class));
		
		return (ReservaEstoqueDadosTransferencia) query.uniqueResult();
	}

	
	@Override
	public ReservaEstoqueDadosTransferencia buscaDadosTransferenciaPelaReserva(
			Long idReserva) {
		// Same projection as buscaDadosTransferencia, but the transfer is found through a
		// SolicitacaoRemessaItem. That request item must belong to the given reservation and point
		// to an item of the transfer.
		StringBuilder hql = new StringBuilder()
		.append(" SELECT transf.id as codigoTransferencia,       \t\t\t\t\t\t\t") 
		.append(" \t     transf.dataTransferencia as dataTransferencia,   \t\t\t\t\t")
		.append(" \t     transf.statusTransferencia as statusTransferencia,\t\t\t\t\t")
		.append(" \t     filOrig.codigoFilial as codigoFilialOrigem,\t\t\t\t\t\t") 
		.append(" \t     filOrig.nome as nomeFilialOrigem,     \t\t\t\t\t\t\t\t")
		.append(" \t     filDest.codigoFilial as codigoFilialDestino,\t\t\t\t\t\t")
		.append(" \t     filDest.nome as nomeFilialDestino \t\t  \t\t\t\t\t\t\t")
		.append(" \tFROM TransferenciaEstoque transf\t\t\t\t\t\t\t\t\t\t")
		.append(" \t\tINNER JOIN transf.filialOrigem filOrig\t\t\t\t\t\t\t\t")
		.append(" \t\tINNER JOIN transf.filialDestino filDest\t\t\t\t\t\t\t\t")
		.append(" WHERE EXISTS(SELECT itSol.id \t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\tFROM SolicitacaoRemessaItem itSol     \t\t\t\t\t")
		.append("\t\t\t\t\t\tINNER JOIN itSol.transferenciaEstoqueItem itTrans\t")
		.append("\t\t\t   WHERE itSol.reserva.id = :idReserva\t\t\t\t\t\t\t")
		.append("\t\t\t\t\tand itTrans.transferenciaEstoque.id = transf.id)      \t");
				
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idReserva", idReserva)
	     .setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosTransferencia.class));
		
		return (ReservaEstoqueDadosTransferencia) query.uniqueResult();
	}
	
}
