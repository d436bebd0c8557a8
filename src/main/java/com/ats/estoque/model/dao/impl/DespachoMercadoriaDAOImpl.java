/*
 * Runs Hibernate queries for goods dispatches (DespachoMercadoria), walking from a dispatch
 * through its items to shipment-request items, their requests and stock transfers, and back again.
 * Several queries split requests into those listed in some DoctoPedidoDevolucao and those not
 * listed. They do this with one shared HQL body whose EXISTS or NOT EXISTS keyword is picked by a
 * boolean flag. Report methods map HQL column aliases onto auxiliary beans with
 * AliasToBeanResultTransformer, so each alias must match a property of the target bean. Paged
 * methods return a Paginator that keeps the prepared Query and reruns it for every page.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class DespachoMercadoriaDAOImpl<Pojo extends DespachoMercadoria> extends HibernateGenericDAO<Pojo, Long> implements DespachoMercadoriaDAO<Pojo> {

	@Override
	public List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer codigoDespacho) {
		StringBuilder hql = new StringBuilder();

		hql.append(" Select distinct sol.codigo as codigoSolicitacao,      ").append("        sol.filialOrigem.codigoFilial as codigoFilial, ").append(
				"        sol.filialOrigem.nome as nomeFilial,           ").append("        sol.dataSolicitacao as dataSolicitacao,        ").append(
				"        sol.usuario.nome as usuarioSolicitante,        ").append("        (Select Count(solIt.id)                        ").append(
				"         From SolicitacaoRemessaItem solIt             ").append("         Join solIt.solicitacaoRemessa so              ").append(
				"         Where so.id = sol.id) as qtdeItens            ").append(" From DespachoMercadoria despacho                      ").append(
				" Join despacho.itens itens                             ").append(" Join itens.solicitacaoRemessaItem solItem             ").append(
				" Join solItem.solicitacaoRemessa sol                   ").append(" Where despacho.codigo = :paramId                      ").append(
				" Order by sol.codigo asc                               ");

		// AliasToBeanResultTransformer fills DadosRelatorioRomaneio properties by alias name, so
		// renaming an alias or a bean property breaks the mapping. listNotNull guards against a
		// null list.
		return NullUtil.listNotNull(getSession().createQuery(hql.toString()).setParameter("paramId", codigoDespacho).setResultTransformer(
				new AliasToBeanResultTransformer(DadosRelatorioRomaneio.class)).list());
	}

	@Override
	public DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer codigoDespacho) {
		StringBuilder hql = new StringBuilder();

		hql.append(" Select dataDespacho as dataDespacho, ").append("        usuario.nome as usuario       ").append(
				" From DespachoMercadoria despacho     ").append(" Where despacho.codigo = :paramId     ");

		// setMaxResults(1) keeps uniqueResult from failing if several dispatches share the code,
		// and the result is null when none matches. The aliases dataDespacho and usuario must
		// match DataUsuarioRelatorioRomaneio properties.
		return (DataUsuarioRelatorioRomaneio) getSession().createQuery(hql.toString()).setParameter("paramId", codigoDespacho).setResultTransformer(
				new AliasToBeanResultTransformer(DataUsuarioRelatorioRomaneio.class)).setMaxResults(1).uniqueResult();
	}

	@Override
	public Long totalItensDespachados(DespachoMercadoria despacho) {
		StringBuilder hql = new StringBuilder();

		// count(distinct solIt.id) counts each request item once, even when several dispatch items
		// point to it.
		hql.append(" Select count(distinct solIt.id)               ").append(" From DespachoMercadoria despacho              ").append(
				" Inner Join despacho.itens itens               ").append(" Inner Join itens.solicitacaoRemessaItem solIt ").append(
				" Inner Join solIt.solicitacaoRemessa sol       ").append(" Where despacho = :paramDespacho               ");

		// FlushMode.AUTO lets Hibernate flush pending session changes before the count runs, so
		// dispatch items added earlier in the session are counted. longNotNull guards against a
		// null result.
		Query query = getSession().createQuery(hql.toString()).setParameter("paramDespacho", despacho).setFlushMode(FlushMode.AUTO);

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	@Override
	public Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despacho) {
		// false turns the EXISTS test into NOT EXISTS, so only requests not listed in any
		// DoctoPedidoDevolucao are counted.
		String hql = queryTotalItensDespachoSolicitacao(false);
		Query query = criaQueryTotalItensDespachoSolicitacao(hql, despacho);
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	@Override
	public Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despacho) {
		// true keeps only requests that appear in some DoctoPedidoDevolucao's solicitacoes.
		String hql = queryTotalItensDespachoSolicitacao(true);
		Query query = criaQueryTotalItensDespachoSolicitacao(hql, despacho);
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	private Query criaQueryTotalItensDespachoSolicitacao(String hql, DespachoMercadoria despacho) {
		// The dispatch entity itself is bound, and Hibernate compares it by identifier in
		// "despacho = :paramDespacho".
		return getSession().createQuery(hql.toString()).setParameter("paramDespacho", despacho);
	}

	/**
	 * Repeats the count from totalItensDespachados, then appends EXISTS or NOT EXISTS ahead of a
	 * correlated subquery that ties the outer request alias sol to
	 * DoctoPedidoDevolucao.solicitacoes. The keyword has to be appended before the subquery text,
	 * or the HQL is invalid.
	 */
	private String queryTotalItensDespachoSolicitacao(boolean origemPedido) {
		StringBuilder hql = new StringBuilder();

		hql.append(" Select count(distinct solIt.id)               ").append(" From DespachoMercadoria despacho              ").append(
				" Inner Join despacho.itens itens               ").append(" Inner Join itens.solicitacaoRemessaItem solIt ").append(
				" Inner Join solIt.solicitacaoRemessa sol       ").append(" Where despacho = :paramDespacho               ");
		if (origemPedido) {
			hql.append(" And Exists ");
		} else {
			hql.append(" And Not Exists ");
		}
		hql.append(" (Select solicitacao.id                ").append("  From DoctoPedidoDevolucao docto      ").append(
				"  Join docto.solicitacoes solicitacao  ").append("  Where solicitacao.id = sol.id)       ");

		return hql.toString();
	}

	@Override
	public Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(final DespachoMercadoria despacho, int posicaoInicial,
			int tamanhoPagina) {
		StringBuilder hql = new StringBuilder();

		hql.append(" Select distinct transferencia                   ").append(" From DespachoMercadoria despacho                ").append(
				" Inner Join despacho.itens itens                 ").append(" Inner Join itens.solicitacaoRemessaItem solIt   ").append(
				" Inner Join solIt.solicitacaoRemessa sol         ").append(" Inner Join sol.transferencia transferencia      ").append(
				" Where despacho = :paramDespacho                 ").append(" And Exists (Select solicitacao.id               ").append(
				"             From DoctoPedidoDevolucao docto     ").append("             Join docto.solicitacoes solicitacao ").append(
				"             Where solicitacao.id = sol.id)      ");

		// The query is bound once here and captured by the Paginator below. Its start row is set
		// now, and MANUAL flush mode keeps running it from flushing the session.
		final Query query = getSession().createQuery(hql.toString()).setParameter("paramDespacho", despacho);
		query.setFirstResult(posicaoInicial);
		query.setFlushMode(FlushMode.MANUAL);

		// A page size of zero or less leaves the number of rows unlimited.
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		return new Paginator<TransferenciaEstoque>() {

			@Override
			public Iterator<TransferenciaEstoque> page(int posicaoInicial, int tamanhoPagina) {
				// Each page reruns the same captured Query through DAOUtil.pagina with the start
				// and size passed to page().
				return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
			}

			// size() reports -1 instead of running a separate count query.
			public int size() {
				return -1;
			}

		};

	}

	@Override
	public StatusTransferencia getStatusTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		StringBuilder hql = new StringBuilder();

		// Follows dispatch, dispatch item, request item, transfer item and transfer. It filters on
		// the dispatch code, the request item id and the dispatch item id, and the last of these
		// is bound under the name paramTransfItem.
		hql.append(" Select transferencia.statusTransferencia          ").append(" From DespachoMercadoria despacho                  ").append(
				" Join despacho.itens itens                         ").append(" Join itens.solicitacaoRemessaItem solIt           ").append(
				" Join solIt.transferenciaEstoqueItem transfIt      ").append(" Join transfIt.transferenciaEstoque  transferencia ").append(
				" Where despacho.codigo = :paramCodigo              ").append(" And solIt.id = :paramSolItem                      ").append(
				" And itens.id = :paramTransfItem                   ");

		Query query = getSession().createQuery(hql.toString()).setParameter("paramCodigo", codigoDespacho).setParameter("paramSolItem",
				idSolicitacaoRemessaItem).setParameter("paramTransfItem", idDespachoMercadoriaItem);

		// uniqueResult returns null when nothing matches and throws if the path yields more than
		// one row.
		return (StatusTransferencia) query.uniqueResult();
	}

	@Override
	public TransferenciaEstoque buscaTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		StringBuilder hql = new StringBuilder();
		// Uses the same path and filters as getStatusTransferencia but returns the whole transfer
		// entity instead of its status.
		hql.append(" Select transferencia                              ").append(" From DespachoMercadoria despacho                  ").append(
				" Join despacho.itens despachoItem                  ").append(" Join despachoItem.solicitacaoRemessaItem solIt    ").append(
				" Join solIt.transferenciaEstoqueItem transfIt      ").append(" Join transfIt.transferenciaEstoque  transferencia ").append(
				" Where despacho.codigo = :paramCodigo              ").append(" And solIt.id = :paramSolItem                      ").append(
				" And despachoItem.id = :paramDespachoItem          ");

		Query query = getSession().createQuery(hql.toString()).setParameter("paramCodigo", codigoDespacho).setParameter("paramSolItem",
				idSolicitacaoRemessaItem).setParameter("paramDespachoItem", idDespachoMercadoriaItem);
		return (TransferenciaEstoque) query.uniqueResult();
	}

	@Override
	public DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long despachoMercadoriaItemId) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select despacho                               ").append(" From DespachoMercadoriaItem despachoItem      ").append(
				" Join despachoItem.despachoMercadoria despacho ").append(" Where despachoItem.id = :paramId              ");

		// Navigates from a dispatch item back to its parent dispatch. AUTO flush makes an item
		// saved earlier in the session visible to the query.
		return (DespachoMercadoria) getSession().createQuery(hql.toString()).setParameter("paramId", despachoMercadoriaItemId).setFlushMode(
				FlushMode.AUTO).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(
			TransferenciaEstoqueItem transItem) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select sol, itens                              ").append(" From SolicitacaoRemessa sol                    ").append(
				" Join sol.itens itens                           ").append(" Join itens.transferenciaEstoqueItem transfItem ").append(
				" Where transfItem = :param                      ");

		// Selects the request and its item as a pair, and DAOUtil.transformaEmChaveValor turns the
		// row into a ChaveValor. uniqueResult throws if the transfer item is linked to more than
		// one request item.
		return (ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem>) getSession().createQuery(hql.toString()).setParameter("param", transItem)
				.setResultTransformer(DAOUtil.transformaEmChaveValor()).uniqueResult();
	}

	@Override
	public List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> itens) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select solItem                                   ").append(" From SolicitacaoRemessaItem solItem              ").append(
				" Join solItem.transferenciaEstoqueItem transfItem ").append(" Where transfItem in (:itens)                     ");

		// setParameterList expands the collection into the IN list, with one bind value per
		// transfer item.
		Query query = getSession().createQuery(hql.toString()).setParameterList("itens", itens);
		return NullUtil.listNotNull(query.list());
	}

	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial,
			int tamanhoPagina) {
		// true selects requests with no DoctoPedidoDevolucao (NOT EXISTS).
		return retornaPaginatorSolicitacaoRemessa(despacho, posicaoInicial, tamanhoPagina, true);
	}

	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial,
			int tamanhoPagina) {
		// false selects requests listed in some DoctoPedidoDevolucao (EXISTS).
		return retornaPaginatorSolicitacaoRemessa(despacho, posicaoInicial, tamanhoPagina, false);
	}

	private Paginator<SolicitacaoRemessaItem> retornaPaginatorSolicitacaoRemessa(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina,
			boolean solicitacaoAvulsa) {
		String queryString = querySolicitacaoItemDespachoMercadoria(solicitacaoAvulsa);
		// MANUAL flush mode is fixed here, and every page() call reuses it.
		final Query query = getSession().createQuery(queryString).setParameter("paramDespacho", despacho).setFirstResult(posicaoInicial).setFlushMode(
				FlushMode.MANUAL);

		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		return new Paginator<SolicitacaoRemessaItem>() {

			@Override
			public Iterator<SolicitacaoRemessaItem> page(int posicaoInicial, int tamanhoPagina) {
				return NullUtil.listNotNull(DAOUtil.pagina(query, posicaoInicial, tamanhoPagina).list()).iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * Here true yields NOT EXISTS, which is the reverse of queryTotalItensDespachoSolicitacao,
	 * where true yields EXISTS. distinct solIt returns each request item once even when several
	 * dispatch items reference it.
	 */
	private String querySolicitacaoItemDespachoMercadoria(boolean solicitacaoAvulsa) {
		StringBuilder hql = new StringBuilder();

		hql.append(" Select distinct solIt                                ").append(" From DespachoMercadoria despacho                     ").append(
				" Inner Join despacho.itens itens                      ").append(" Inner Join itens.solicitacaoRemessaItem solIt        ").append(
				" Inner Join solIt.solicitacaoRemessa sol              ").append(" Where despacho = :paramDespacho                      ");
		if (solicitacaoAvulsa) {
			hql.append(" And Not Exists ");
		} else {
			hql.append(" And Exists ");
		}
		hql.append(" (Select solicitacao.id                ").append("  From DoctoPedidoDevolucao docto      ").append(
				"  Join docto.solicitacoes solicitacao  ").append("  Where solicitacao.id = sol.id)       ");

		return hql.toString();
	}

	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long idReserva) {
		StringBuilder hql = new StringBuilder();
		// Finds the dispatch, with its branch, whose transfers include one that holds a request
		// item reserved under idReserva. The join on transferencias gives one row per transfer,
		// and GROUP BY on every selected column collapses those rows into one per dispatch.
		// uniqueResult throws if the reservation reaches more than one dispatch.
		hql.append(" SELECT desp.id as id,       \t\t\t\t\t\t\t\t\t\t\t\t\t").append(" \t\t desp.codigo as codigoDespacho,       \t\t\t\t\t\t\t\t\t").append(
				" \t     desp.dataDespacho as dataDespacho,   \t\t\t\t\t\t\t\t\t").append(" \t     fil.codigoFilial as codigoFilial,\t\t\t\t\t\t\t\t\t\t").append(
				" \t     fil.nome as nomeFilial\t     \t\t\t\t\t\t\t\t\t\t\t").append(" \tFROM DespachoMercadoria desp\t\t\t\t\t\t\t\t\t\t\t\t").append(
				" \t\tINNER JOIN desp.filial fil\t\t\t\t\t\t\t\t\t\t\t\t").append(" \t\tINNER JOIN desp.transferencias transf\t\t\t\t\t\t\t\t\t").append(
				" WHERE EXISTS(SELECT trans.id FROM SolicitacaoRemessaItem solIt \t\t\t\t").append("\t\t\t\t\tINNER JOIN solIt.transferenciaEstoqueItem itTrans\t\t\t").append(
				"\t\t\t\t\tINNER JOIN itTrans.transferenciaEstoque trans \t\t\t\t").append("\t\t\t\tWHERE solIt.reserva.id = :idReserva           \t \t\t\t\t").append(
				"\t\t\t\t\tand trans.id = transf.id)\t\t\t\t\t\t\t\t\t").append(
				" GROUP BY desp.id, desp.codigo, desp.dataDespacho, fil.codigoFilial, fil.nome \t");
		Query query = getSession().createQuery(hql.toString());
		// The aliases id, codigoDespacho, dataDespacho, codigoFilial and nomeFilial must match
		// ReservaEstoqueDadosDespacho properties for the transformer to fill the bean. The result
		// is null when no dispatch matches.
		query.setParameter("idReserva", idReserva).setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosDespacho.class));
		return (ReservaEstoqueDadosDespacho) query.uniqueResult();
	}

	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long idTransferencia) {
		StringBuilder hql = new StringBuilder();
		// Builds the same projection as buscaDadosDespachoPelaReserva, filtered directly on one of
		// the dispatch's transfers, with the same GROUP BY to return a single row per dispatch.
		hql.append(" SELECT desp.id as id,       \t\t\t\t\t\t\t\t\t\t\t\t\t").append(" \t\t desp.codigo as codigoDespacho,       \t\t\t\t\t\t\t\t\t").append(
				" \t     desp.dataDespacho as dataDespacho,   \t\t\t\t\t\t\t\t\t").append(" \t     fil.codigoFilial as codigoFilial,\t\t\t\t\t\t\t\t\t\t").append(
				" \t     fil.nome as nomeFilial\t     \t\t\t\t\t\t\t\t\t\t\t").append(" \tFROM DespachoMercadoria desp\t\t\t\t\t\t\t\t\t\t\t\t").append(
				" \t\tINNER JOIN desp.filial fil\t\t\t\t\t\t\t\t\t\t\t\t").append(" \t\tINNER JOIN desp.transferencias transf\t\t\t\t\t\t\t\t\t").append(
				" WHERE transf.id = :idTransferencia \t\t\t\t\t\t\t\t\t\t\t").append(
				" GROUP BY desp.id, desp.codigo, desp.dataDespacho, fil.codigoFilial, fil.nome \t");
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idTransferencia", idTransferencia).setResultTransformer(
				new AliasToBeanResultTransformer(ReservaEstoqueDadosDespacho.class));
		return (ReservaEstoqueDadosDespacho) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> itensRemessa) {
		// A Criteria query over dispatch items whose request item id is among the ids that
		// PersistentUtil.coletaIds collects from itensRemessa.
		return getSessao().createCriteria(DespachoMercadoriaItem.class, "dmi").add(
				Restrictions.in("dmi.solicitacaoRemessaItem.id", PersistentUtil.coletaIds(itensRemessa))).list();
	}

}
