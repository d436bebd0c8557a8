/*
 * Builds stock remittance requests (SolicitacaoRemessa) from an order's per-branch reservations,
 * creates local reservations and transfers, and undoes them when an order is cancelled or
 * returned. mapeiaItensPedido groups order items by the branch holding each reservation.
 * criaSolicitacoes turns each group into one request whose origin is the current branch from the
 * access service, and the public overload also persists them. desfazReservaSolicitacaoRemessa
 * releases reservations. desamaraSolicitacaoRemessaDoPedido deletes each request, or only detaches
 * it from the order, depending on whether its transfer has left the ABERTA status. Each
 * collaborator is injected by setter, and its getter throws ConfigurationException when it was not
 * set.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.service.DespachoMercadoriaService;
import com.ats.estoque.model.service.impl.SolicitacaoRemessaServiceImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.service.faturamento.ReservaEstoquePedidoService;
import com.ats.venda.service.faturamento.SolicitacaoRemessaPedidoService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SolicitacaoRemessaPedidoServiceImpl extends SolicitacaoRemessaServiceImpl implements SolicitacaoRemessaPedidoService {
	/**
	 * Collaborators are injected through the setters below. Code in this class reaches them only
	 * through the getters, which fail fast when a collaborator is missing.
	 */
	private ReservaEstoquePedidoService reservaEstoquePedidoService;
	private AcessoService<Permissao> acessoService;
	private ProdutoBO<Produto> produtoBO;
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	private DespachoMercadoriaService despachoMercadoriaService;
	private MessageService messageService;

	private static final Logger logger = Logger.getLogger(SolicitacaoRemessaPedidoServiceImpl.class);

	/**{@inheritDoc}*/
	@Override
	public List<SolicitacaoRemessa> criaSolicitacoesApenasComDadosDoEstoqueLocal(Pedido pedido){
		// Passing true keeps only reservations at the current branch. The resulting requests are
		// built but not saved here.
		Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapa = mapeiaItensPedido(pedido, true);
		return criaSolicitacoes(mapa);
	}

	/**{@inheritDoc}*/
	@Override
	public List<SolicitacaoRemessa> criaSolicitacoes(Pedido pedido) {
		// Passing false keeps only reservations at other branches. The resulting requests are
		// written through the BO.
		Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapa = mapeiaItensPedido(pedido, false);
		List<SolicitacaoRemessa> solicitacoes = criaSolicitacoes(mapa);
		// When the map is empty the private overload returns null. That null is returned as is and
		// nothing is saved.
		if (!NullUtil.isEmpty(solicitacoes)) {
			gravaSolicitacoes(solicitacoes);
		}
		
		return solicitacoes;
	}

	/**
	 * Returns false for a null map or one with no entries, which makes criaSolicitacoes return
	 * null rather than an empty list.
	 */
	private Boolean isNotNull(Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapa) {
		if (mapa == null || !(mapa.size() > 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Cria uma solicitação de remessa para cada filial do mapa, com um item
	 * para cada item de pedido reservado nessa filial.
	 * 
	 * @param mapa	Itens de pedido agrupados por filial
	 * @return List com as solicitações de remessa, ou null se o mapa estiver vazio
	 */
	private List<SolicitacaoRemessa> criaSolicitacoes(Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapa) {
		List<SolicitacaoRemessa> solicitacoes = null;
		Integer codigoPedidoOrigem = null;
		// Each map key becomes one request, so an order with reservations at branches 2 and 3
		// produces two requests, one per branch.
		if (isNotNull(mapa)) {
			solicitacoes = new ArrayList<SolicitacaoRemessa>();
			for (Map.Entry<Filial, Map<PedidoItem, PedidoItemOutraFilial>> entry : mapa.entrySet()) {
				/* Ha tantas solicitacoes quanto for o numero de filiais */
				SolicitacaoRemessa solicitacao = criaSolicitacaoRemessa(entry.getKey());
				Set<SolicitacaoRemessaItem> itens = new HashSet<SolicitacaoRemessaItem>();
				for (Map.Entry<PedidoItem, PedidoItemOutraFilial> entryPedItem : NullUtil.setNotNull(entry.getValue().entrySet())) {
					/* Ha tantos itens quanto pedidosItens tenham reservas */
					PedidoItem pedItem = entryPedItem.getKey();
					PedidoItemOutraFilial pedOutraFilial = entryPedItem.getValue();
					// The order code is read from each item and set on the request after its loop.
					// With a map from mapeiaItensPedido, every item belongs to the same order, so
					// all requests get the same code.
					codigoPedidoOrigem = pedItem.getPedido().getCodigoPedido();
					// Approved and desired quantities are both the quantity reserved at that
					// branch. The available quantity is the current stock of the item and grade at
					// the destination branch. No reservation, serials or transfer item are set
					// yet.
					SolicitacaoRemessaItem it = criaItemSolicitacao(	pedItem.getGrade(), 
																		pedItem.getItem(), 
																		parseBigDecimal(pedOutraFilial.getQuantidade()), 
																		parseBigDecimal(pedOutraFilial.getQuantidade()), 
																		getEstoque(entry.getKey(), pedItem.getItem(), pedItem.getGrade()), 
																		null, 
																		null, 
																		solicitacao, 
																		pedItem.getUnidade(), 
																		null);
					itens.add(it);
				}
				solicitacao.setCodigoPedidoOrigem(codigoPedidoOrigem);
				/* Associa os itens na solicitacao */
				solicitacao.setItens(itens);
				solicitacoes.add(solicitacao);
			}
			return solicitacoes;
		} else {
			return solicitacoes;
		}
	}

	@Override
	public void criaReservaEstoqueLocal(Map<PedidoItem, Double> itensLocais, Persistent entidade) {
		// Branch and reservation date come from the current access session, not from the entity.
		Filial filial = getAcessoService().getFilial();
		Date dataReserva = getAcessoService().getDataAcesso();
		getReservaEstoquePedidoService().gerarReservaItemLocal(itensLocais, entidade, filial, dataReserva);
	}

	@Override
	public void criaTransferencia(Pedido pedido) {
		// One history text is built per order and reused for the transfer of every request in the
		// order.
		String historico = criaHistoricoTransferencia(pedido.getCodigoPedido().toString(), pedido.getTipoPedido(), pedido.getFilial());
		for (SolicitacaoRemessa solicitacao : pedido.getSolicitacoes()) {
			getSolicitacaoRemessaBO().criaTransferencia(solicitacao, historico);
		}
	}
	/**
	 * Percorre a lista de solicitações e grava cada uma no sistema.
	 * 
	 * @param solicitacoes
	 */
	private void gravaSolicitacoes(List<SolicitacaoRemessa> solicitacoes) {
		for (SolicitacaoRemessa solicitacao : solicitacoes) {
			gravaSolicitacao(solicitacao);
		}
	}

	/**
	 * Grava a solicitação de remessa passada.
	 *
	 * @param solicitacao Solicitação a ser persistida.
	 */
	private void gravaSolicitacao(SolicitacaoRemessa solicitacao) {
		getSolicitacaoRemessaBO().inclui(solicitacao);
	}

	/**
	 * The destination is the branch holding the reservation, and the origin is the branch of the
	 * logged-in user. The request date is the current date, not the access date used for
	 * reservations.
	 */
	private SolicitacaoRemessa criaSolicitacaoRemessa(Filial destino) {
		SolicitacaoRemessa solicitacao = criaSolicitacaoRemessa();
		solicitacao.setFilialDestino(destino);
		solicitacao.setFilialOrigem(getAcessoService().getFilial());
		solicitacao.setDataSolicitacao(DateUtil.getDataAtual());
		solicitacao.setUsuario(getAcessoService().getUsuario());
		return solicitacao;
	}

	private SolicitacaoRemessa criaSolicitacaoRemessa() {
		return new SolicitacaoRemessa();
	}

	private SolicitacaoRemessaItem criaItemSolicitacao(RelacionamentoGrade grade, Item item, BigDecimal qtdeAprovada, BigDecimal qtdeDesejada,
			BigDecimal qtdeDisponivel, ReservaEstoque reserva, Collection<SerialSolicitacaoRemessa> seriais, SolicitacaoRemessa solicitacao, Unidade unidade, TransferenciaEstoqueItem transferenciaItem) {
		SolicitacaoRemessaItem solicitacaoItem = new SolicitacaoRemessaItem();
		solicitacaoItem.setGrade(grade);
		solicitacaoItem.setItem(item);
		solicitacaoItem.setQuantidadeAprovada(qtdeAprovada);
		solicitacaoItem.setQuantidadeDesejada(qtdeDesejada);
		solicitacaoItem.setQuantidadeDisponivel(qtdeDisponivel);
		solicitacaoItem.setReserva(reserva);
		solicitacaoItem.setSeriais(seriais);
		solicitacaoItem.setSolicitacaoRemessa(solicitacao);
		solicitacaoItem.setUnidade(unidade);
		solicitacaoItem.setTransferenciaEstoqueItem(transferenciaItem);
		return solicitacaoItem;
	}

	/**
	 * For each reservation of each order item, the reservation's branch is compared by id with the
	 * current branch. With the flag true, only reservations at the current branch are kept; with
	 * false, only those at other branches. Example: item A reserved at local branch 1 and at
	 * branch 2 gives {2: {A}} for false and {1: {A}} for true. A branch key is added only together
	 * with an item, so no branch maps to an empty map. A second reservation of the same item at
	 * the same branch replaces the first.
	 */
	public Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapeiaItensPedido(Pedido pedido, boolean mapeiaApenasItensDaFilialLocais) {
		Map<Filial, Map<PedidoItem, PedidoItemOutraFilial>> mapa = new HashMap<Filial, Map<PedidoItem, PedidoItemOutraFilial>>();
		// A null order, or one without items, yields an empty map, never null.
		if (pedido == null || NullUtil.isEmpty(pedido.getItens())) {
			return mapa;
		}

		Filial filialLocal = getAcessoService().getFilial();
		for (PedidoItem pedidoItem : NullUtil.setNotNull(pedido.getItens())) {
			for (PedidoItemOutraFilial dados : NullUtil.setNotNull(pedidoItem.getReservasOutrasFiliais())) {
				Filial fil = dados.getFilial();
				Map<PedidoItem, PedidoItemOutraFilial> mapaItens = null;
				if (!mapa.containsKey(fil)) {
					mapaItens = criaMapa();
				} else {
					mapaItens = mapa.get(fil);
				}

				if (NullUtil.booleanNotNull(mapeiaApenasItensDaFilialLocais)) {
					if (fil.getId().equals(filialLocal.getId())) {
						mapaItens.put(pedidoItem, dados);
						mapa.put(fil, mapaItens);
					}
				} else {
					if (!fil.getId().equals(filialLocal.getId())) {
						mapaItens.put(pedidoItem, dados);
						mapa.put(fil, mapaItens);
					}
				}

			}
		}
		return mapa;
	}

	private Map<PedidoItem, PedidoItemOutraFilial> criaMapa() {
		return new HashMap<PedidoItem, PedidoItemOutraFilial>();
	}

	/**
	 * The item is cast to Produto, so it must be a product. setScale(2) has no rounding mode, so
	 * it throws ArithmeticException if the value has non-zero digits beyond two decimals.
	 */
	private BigDecimal getEstoque(Filial filial, Item item, RelacionamentoGrade grade) {
		BigDecimal estoque = BigDecimalUtil.quantity(
				NullUtil.doubleNotNull(
						getProdutoBO().getEstoque(
								filial, (Produto) item, grade))).setScale(2);
		return estoque;
	}

	/**
	 * Quantities are converted with BigDecimalUtil.currency, so they take whatever scale that
	 * helper gives currency values.
	 */
	private BigDecimal parseBigDecimal(Number valor) {
		return BigDecimalUtil.currency(valor);
	}

	/**
	 * The text names the order type and the order code padded through StringUtil.strZero to 8,
	 * then the order's branch code, branch number and name.
	 */
	private String criaHistoricoTransferencia(String codigo, Integer tipo, Filial filial) {
		return new StringBuilder("Transferência gerada para o pedido ").append(tipo).append(" ")
				.append(StringUtil.strZero(codigo.toString(), 8)).append(", ")
				.append("gerado na filial ").append(filial.getCodigo()).append(" (").append(filial.getCodigoFilial()).append(")")
				.append(" - ").append(filial.getNome())
				.toString();
	}

	/**
	 * Releases every reservation tied to a returned or cancelled order: first the dispatch
	 * reservations of each request, then the request reservations through the inherited overload,
	 * then any remaining reservation stored against the order itself.
	 */
	@Override
	public void desfazReservaSolicitacaoRemessa(DoctoPedidoDevolucao pedido) {
		if(pedido == null) {
			return;
		}

		// This set is passed to the inherited overload and then used to skip reservations whose
		// ids it holds, so those are not deleted a second time below.
		Set<Long> reservasEstoqueId = new HashSet<Long>();

		// Desfaz as reservas do despacho de mercadorias de cada solicitação
		for (SolicitacaoRemessa solicitacao : NullUtil.collectionNotNull(pedido.getSolicitacoes())) {
			getDespachoMercadoriaService().desfazReservas(solicitacao);
		}

		super.desfazReservaSolicitacaoRemessa(NullUtil.collectionNotNull(pedido.getSolicitacoes()), reservasEstoqueId);
		// Flushes the changes made so far before the reservation query that follows.
		flush();

		// Reservations are looked up by order id and the order's class name. A null id is replaced
		// through longNotNull before the query.
		List<ReservaEstoque> reservas = NullUtil.listNotNull(getReservaEstoqueService().retornaListaReservaEstoque(
				NullUtil.longNotNull(pedido.getId()), pedido.getClass().getCanonicalName()));

		if(NullUtil.isEmpty(reservas)) {
			return;
		}

		for (ReservaEstoque reserva : reservas) {
			// The reservation is deproxied before its id is read and it is passed on for deletion.
			reserva = PersistentUtil.deproxy(reserva, ReservaEstoque.class);
			if(!reservasEstoqueId.contains(reserva.getId())) {
				logger.debug("Excluindo a reserva de estoque.");
				logger.debug(descreveItemSolicitacao(reserva));
				getReservaEstoqueService().excluirReservaSolicitacaoItem(reserva);
			}
		}
	}

	@Override
	public void desamaraSolicitacaoRemessaDoPedido(DoctoPedidoDevolucao pedido) {
		if (pedido == null || NullUtil.isEmpty(pedido.getSolicitacoes())) {
			return;
		}

		// Solicitações que NÃO poderão ser excluídas em decorrência do cancelamento.
		Set<Integer> solicitacoesDesassociadas = new LinkedHashSet<Integer>();

		List<SolicitacaoRemessa> solicitacoes = NullUtil.listNotNull(pedido.getSolicitacoes());
		getSolicitacaoRemessaBO().limpaHistorioTransferenciaEstoqueSeNecessario(solicitacoes);

		// The loop runs over a copy because each pass removes the request from the order's own
		// collection.
		for (SolicitacaoRemessa solicitacao : new ArrayList<SolicitacaoRemessa>(solicitacoes)) {
			if (isSolicitacaoMovimentada(solicitacao)) {
				solicitacao.setCodigoPedidoOrigem(null);
				solicitacao.setPedidoOrigemCancelado(true);
				// Null is passed as the id set, so no reservation ids are collected on this path.
				desfazReservaSolicitacaoRemessa(Arrays.asList(solicitacao), null);
				getSolicitacaoRemessaBO().alteraManual(solicitacao);
				solicitacoesDesassociadas.add(solicitacao.getCodigo());
			} else {
				logger.info(MessageFormat.format("Excluindo a solicitação de remessa {0} em decorrência do cancelamento do pedido {1}.", 
						solicitacao.getCodigo(), pedido.getCodigoPedido()));
				
				desfazReservaSolicitacaoRemessa(Arrays.asList(solicitacao), null);
				// Every item id of the request is passed, so the whole request is rejected before
				// it is saved and its transfer is deleted.
				reprovaItensSelecionados(solicitacao, new ArrayList<>(PersistentUtil.coletaIds(solicitacao.getItens())));
				getSolicitacaoRemessaBO().alteraManual(solicitacao);
				getTransferenciaEstoqueBO().exclui(solicitacao.getTransferencia());
			}
			
			/*
			 * Retira o vínculo entre a solicitação e o pedido.
			 */
			pedido.getSolicitacoes().remove(solicitacao); 
		}
		// The collection is cleared and then set to null, so later code sees no requests at all
		// rather than an empty collection.
		pedido.setSolicitacoes(null);
		
		/*
		 * Exibe a mensagem de cada uma das solicitações que não poderão ser apagadas.
		 */
		for (Integer codigoSolicitacao: solicitacoesDesassociadas) {
			getMessageService().warn(MessageFormat.format("A solicitação de remessa {0} não está em aberto, logo não poderá ser apagada. " +
					"A mesma será somente desassociada do pedido.", codigoSolicitacao));
		}
	}

	@Override
	public List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido) {
		List<Integer> codigosSolicitacoesMovimentadas = new ArrayList<Integer>();
		
		if (NullUtil.isEmpty(pedido.getSolicitacoes())) {
			return codigosSolicitacoesMovimentadas;
		}

		for (SolicitacaoRemessa srm: pedido.getSolicitacoes()) {
			if (isSolicitacaoMovimentada(srm)) {
				codigosSolicitacoesMovimentadas.add(srm.getCodigo());
			}
		}
		
		return codigosSolicitacoesMovimentadas;
	}

	private boolean isSolicitacaoMovimentada(SolicitacaoRemessa solicitacao) {
		// A request with no transfer, or whose transfer is still ABERTA, counts as not moved and
		// can be deleted when its order is cancelled.
		if (solicitacao.getTransferencia() != null && solicitacao.getTransferencia().getStatusTransferencia() != StatusTransferencia.ABERTA) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Each getter below throws ConfigurationException when its collaborator was not injected, so a
	 * wiring error appears on first use instead of as a NullPointerException.
	 */
	public ReservaEstoquePedidoService getReservaEstoquePedidoService() {
		if (reservaEstoquePedidoService == null) {
			throw new ConfigurationException("ReservaEstoquePedidoService não informado.");
		}
		return reservaEstoquePedidoService;
	}
	public void setReservaEstoquePedidoService(ReservaEstoquePedidoService reservaEstoquePedidoService) {
		this.reservaEstoquePedidoService = reservaEstoquePedidoService;
	}
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		if (transferenciaEstoqueBO == null) {
			throw new ConfigurationException("BO de transferência de estoque não informado.");
		}
		return transferenciaEstoqueBO;
	}
	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	public DespachoMercadoriaService getDespachoMercadoriaService() {
		if(despachoMercadoriaService == null) {
			throw new ConfigurationException("Serviço de despacho de mercadorias não informado.");
		}

		return despachoMercadoriaService;
	}

	public void setDespachoMercadoriaService(DespachoMercadoriaService despachoMercadoriaService) {
		this.despachoMercadoriaService = despachoMercadoriaService;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
}
