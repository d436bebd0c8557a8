/*
 * Links stock transfers between branches to the sales orders (Pedido) behind each remittance
 * request (SolicitacaoRemessa), always finding the order through pedidoBO. When a transfer is
 * processed, serials shipped in it are copied onto the order items that still lack them, and the
 * order is saved. Then the order's serials are copied onto the matching request items, and the
 * request is saved. The service also closes the order through the billing service and releases
 * local stock reservations for order items that used the order's own branch stock. Collaborators
 * are injected by setters, and every getter throws ConfigurationException while its field is null.
 */
package com.ats.venda.service.consulta.impl;

import com.ats.basico.model.bo.itemestoque.impl.ItemDelegatingBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Stateless apart from the injected collaborators, so one instance can serve every call once all
 * setters have run.
 */
public class TransferenciaEstoqueOutraFilialServiceImpl implements TransferenciaEstoqueOutraFilialService {

	/**
	 * Read only through getPedidoBO and the other getters below, which fail fast when a
	 * collaborator was never injected.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private FaturamentoPedidoService<Pedido> faturamentoPedidoService;
	private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
	private ReservaEstoqueService reservaEstoqueService;
	private AcessoService<Permissao> acessoService;
	private ItemDelegatingBO<Item> itemDelegatingBO;

	public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long idTransferencia) {
		return getPedidoBO().buscaItensSolicitacaoTransferencia(filial, idTransferencia);
	}
	
	@Override
	public Integer buscaCodigoPedidoReservaEstoqueTransferencia(SolicitacaoRemessa solicitacaoRemessa) {
		// An order is looked up for the request on every call; nothing is cached between methods.
		Pedido pedido = getPedidoDaSolicitacao(solicitacaoRemessa);
		
		// A request with no linked order yields null rather than an exception.
		if (pedido != null)
			return pedido.getCodigoPedido();
		
		return null;		
	}
	
	@Override
	public void insereSerialPedidoOutraFilial(TransferenciaEstoque transferenciaEstoque) {
		// Returns without changes when the transfer is null or pedidoBO reports no linked order
		// for its id.
		if (transferenciaEstoque == null || !NullUtil.booleanNotNull(transferenciaVinculadaAPedido(transferenciaEstoque.getId())))
			return;

		Set<SolicitacaoRemessa> solicitacoes = NullUtil.setNotNull(transferenciaEstoque.getSolicitacoes());
				
		// For each request, the order serials must be filled and the order saved before
		// preencheSerialSolicitacao runs, because that step reads the serials just added to the
		// order items.
		for(SolicitacaoRemessa solicitacao: solicitacoes) {		
			Pedido pedido = getPedidoDaSolicitacao(solicitacao);	
			
			if (pedido != null) {		
				for (PedidoItem itemPedido : NullUtil.setNotNull(pedido.getItens())) {
					// Only serial-controlled items are touched: the matching transfer items are
					// found, serials already on the order are dropped, and the rest fill the item
					// up to its quantity.
					if (usaSeriais(itemPedido.getItem())) {
						List<TransferenciaEstoqueItem> itensTransferencia = itensTransferencia(itemPedido,transferenciaEstoque);
						List<String> seriaisASeremUtilizados = seriaisParaSeremUtilizados(itensTransferencia, pedido);
						preencheColecaoSerial(seriaisASeremUtilizados, itemPedido);							
					}
				}  
								
				getPedidoBO().alteracaoDireta(pedido);
			}
			
			if (pedido != null)
				preencheSerialSolicitacao(solicitacao, pedido);
		}
	}
	
	/**
	 * Mirrors the order step one level down: each request item receives order serials for the same
	 * item and grade that the request does not yet hold, and the request is then saved through its
	 * BO.
	 */
	protected void preencheSerialSolicitacao(SolicitacaoRemessa solicitacaoRemessa, Pedido pedido) {
		for (SolicitacaoRemessaItem itemSolicitacao : NullUtil.setNotNull(solicitacaoRemessa.getItens())) {
			List<PedidoItem> itensPedido = itensPedido(itemSolicitacao,pedido);
			List<String> seriaisASeremUtilizados = seriaisParaSeremUtilizados(itensPedido, solicitacaoRemessa);
			preencheColecaoSerial(seriaisASeremUtilizados, itemSolicitacao);											
		}  
		
		getSolicitacaoRemessaBO().altera(solicitacaoRemessa);		 
	}
	
	@Override
	public void baixaEstoquePedidoOutraFilial(SolicitacaoRemessa solicitacaoRemessa) {
		Pedido pedido = getPedidoDaSolicitacao(solicitacaoRemessa);	
		
		if (pedido != null) {
			// Runs PersistentUtil.inicializa on the order items and on each item's Item, grade and
			// serial collection before handing the order to encerraPedidoOutraFilial.
			inicializarItens(pedido);			
			getFaturamentoPedidoService().encerraPedidoOutraFilial(pedido);
		}
	}	

	private void inicializarItens(Pedido pedido) {		
		getPedidoBO().inicializaItens(pedido);
		PersistentUtil.inicializa(pedido.getItens());
		for(PedidoItem pedIt: NullUtil.setNotNull(pedido.getItens())) {
			PersistentUtil.inicializa(pedIt.getItem());
			PersistentUtil.inicializa(pedIt.getGrade());
			PersistentUtil.inicializa(pedIt.getSeriaisPedido());
		}
	}	
	
	/**
	 * Keeps the transfer items whose product uses serials, has at least one serial, and has the
	 * same id and grade id as the order item. A product and an item are compared only by id.
	 */
	private List<TransferenciaEstoqueItem> itensTransferencia(PedidoItem pedi, TransferenciaEstoque transferencia){
		List<TransferenciaEstoqueItem> itens = new ArrayList<>();
		Item itemPedi = pedi.getItem();
		RelacionamentoGrade gradePedi = pedi.getGrade();
		
		for(TransferenciaEstoqueItem item :NullUtil.collectionNotNull(transferencia.getItens())) {
			Produto prodTransf = item.getProduto();
			RelacionamentoGrade gradeTransf = item.getGrade();			
			
			if (usaSeriais(prodTransf) && !NullUtil.isEmpty(item.getSeriaisTransferencia()) && iguais(prodTransf, itemPedi) && iguais(gradeTransf, gradePedi)) {
				itens.add(item);
			}
		}		
	
		return itens;
	}
	
	/**
	 * Same filter in the other direction: order items with serials whose item and grade ids match
	 * the request item.
	 */
	private List<PedidoItem> itensPedido(SolicitacaoRemessaItem solItem, Pedido pedido) {
		List<PedidoItem> itens = new ArrayList<>();
		Item itemSol = solItem.getItem();
		RelacionamentoGrade gradeSol = solItem.getGrade();
		
		for(PedidoItem pediItem :NullUtil.collectionNotNull(pedido.getItens())) {
			Item itemPedItem = pediItem.getItem();
			RelacionamentoGrade gradePedItem = pediItem.getGrade();			
			
			if (usaSeriais(itemPedItem) && !NullUtil.isEmpty(pediItem.getSeriaisPedido()) && iguais(itemPedItem, itemSol) && iguais(gradePedItem, gradeSol)) {
				itens.add(pediItem);
			}
		}		
	
		return itens;
	}	

	/**
	 * Returns the transfer serials not yet recorded on the order. Example: transfer items carry A,
	 * B and C, and an order item with the same product and grade already has B, so the result is
	 * [A, C]. An empty list or a null order gives an empty list.
	 */
	private List<String> seriaisParaSeremUtilizados(List<TransferenciaEstoqueItem> itensTransferencia, Pedido pedido){
		List<String> seriaisContidos = new ArrayList<>();
		
		if (NullUtil.isEmpty(itensTransferencia) || pedido == null)
			return seriaisContidos;
		
		Produto prodTransf = itensTransferencia.iterator().next().getProduto();
		// The first transfer item's product and grade serve as the key for all of them, since
		// itensTransferencia only returns items matching one order item.
		RelacionamentoGrade gradeTransf = itensTransferencia.iterator().next().getGrade();
		
		for (TransferenciaEstoqueItem it: itensTransferencia) {
			for(SerialTransferencia ser: NullUtil.collectionNotNull(it.getSeriaisTransferencia()))			
				seriaisContidos.add(ser.getSerial());
		}		
		
		List<String> seriaisUtilizados = new ArrayList<>();
		
		for(PedidoItem ped : NullUtil.collectionNotNull(pedido.getItens())) {
			Item itemPedi = ped.getItem();
			RelacionamentoGrade gradePedi = ped.getGrade();
			
			// Every order item with the same product and grade counts, not only the one being
			// filled, so a serial already given to any matching line is not offered again.
			if (usaSeriais(ped.getItem()) && !NullUtil.isEmpty(ped.getSeriaisPedido()) && iguais(itemPedi, prodTransf) && iguais(gradePedi,gradeTransf)){				
				for(SerialPedido ser: ped.getSeriaisPedido()) 
					if (seriaisContidos.contains(ser.getSerial())){
						seriaisUtilizados.add(ser.getSerial());		
					}
			}			
		}
		
		// removeAll drops every occurrence of a used serial, so a serial listed twice in the
		// transfer is removed entirely once it appears on the order.
		seriaisContidos.removeAll(seriaisUtilizados);		

		return seriaisContidos;		
	}
	
	/**
	 * Returns the order serials not yet on any request item with the same item and grade. For
	 * example, order serials [A, B] and a request item holding A give [B].
	 */
	private List<String> seriaisParaSeremUtilizados(List<PedidoItem> itensPedido, SolicitacaoRemessa solicitacao){
		List<String> seriaisContidos = new ArrayList<>();
		
		if (NullUtil.isEmpty(itensPedido) || solicitacao == null)
			return seriaisContidos;
		
		Item itemPedItem = itensPedido.iterator().next().getItem();
		RelacionamentoGrade gradePedItem = itensPedido.iterator().next().getGrade();
		
		for (PedidoItem it: itensPedido) {
			for(SerialPedido ser: NullUtil.collectionNotNull(it.getSeriaisPedido()))			
				seriaisContidos.add(ser.getSerial());
		}		
		
		List<String> seriaisUtilizados = new ArrayList<>();
		
		for(SolicitacaoRemessaItem solItem : NullUtil.collectionNotNull(solicitacao.getItens())) {
			Item itemSol = solItem.getItem();
			RelacionamentoGrade gradeSol = solItem.getGrade();
			
			if (usaSeriais(solItem.getItem()) && !NullUtil.isEmpty(solItem.getSeriais()) && iguais(itemSol, itemPedItem) && iguais(gradeSol,gradePedItem)){				
				for(SerialSolicitacaoRemessa ser: solItem.getSeriais()) 
					if (seriaisContidos.contains(ser.getSerial())){
						seriaisUtilizados.add(ser.getSerial());		
					}
			}			
		}
		
		seriaisContidos.removeAll(seriaisUtilizados);		

		return seriaisContidos;		
	}	
	
	/**
	 * Equality is by id only, through NullUtil.longNotNull. Entity type is not checked, which is
	 * what lets a Produto match an Item.
	 */
	private boolean iguais(Persistent obj1, Persistent obj2) {
		return iguais(obj1.getId(),obj2.getId());
	}
	
	private boolean iguais(Long id1, Long id2) {
		if (NullUtil.longNotNull(id1) == NullUtil.longNotNull(id2))
			return true;
	
		return false;
	}
	
	private boolean usaSeriais(Item it) {
		return getItemDelegatingBO().usaSeriais(it);
	}
	
	/**
	 * Appends new SerialPedido entries, in list order, until the serial count reaches the item
	 * quantity. A null collection is created first.
	 */
	private void preencheColecaoSerial(List<String> seriais, PedidoItem itemPedido) {
		if (NullUtil.isEmpty(seriais) || itemPedido == null)
			return;
		
		if (itemPedido.getSeriaisPedido() == null)
			itemPedido.setSeriaisPedido(new ArrayList<SerialPedido>());
		
		// The check is made on the Double quantity, while the gap is truncated by intValue.
		// Example: quantity 3 with 1 serial gives a gap of 2, so [A, C, D] adds A and C. Quantity
		// 2.5 with 2 serials passes the check, but the gap is 0, so nothing is added.
		if (itemPedido.getQuantidade() > itemPedido.getSeriaisPedido().size()) {
			int diferenca = itemPedido.getQuantidade().intValue() - itemPedido.getSeriaisPedido().size();
			Collection<SerialPedido> series = new ArrayList<SerialPedido>();			
			
			for (String ser: seriais) {
				if (diferenca == series.size()) {
					break;
				}
				
				SerialPedido serial = new SerialPedido();
				serial.setSerial(ser);
				// The back-reference to the order item is set on each new serial along with its
				// number.
				serial.setPedidoItem(itemPedido);
				series.add(serial);
			}
		
			itemPedido.getSeriaisPedido().addAll(series);
		}
	}
	
	private void preencheColecaoSerial(List<String> seriais, SolicitacaoRemessaItem solicitacaoItem) {
		if (NullUtil.isEmpty(seriais) || solicitacaoItem == null)
			return;
		
		if (solicitacaoItem.getSeriais() == null)
			solicitacaoItem.setSeriais(new ArrayList<SerialSolicitacaoRemessa>());
		
		// Same fill rule, but the target is the approved quantity after BigDecimalUtil.quantity,
		// truncated to int before the comparison.
		if (BigDecimalUtil.quantity(solicitacaoItem.getQuantidadeAprovada()).intValue() > solicitacaoItem.getSeriais().size()) {
			int diferenca = BigDecimalUtil.quantity(solicitacaoItem.getQuantidadeAprovada()).intValue() - solicitacaoItem.getSeriais().size();
			Collection<SerialSolicitacaoRemessa> series = new ArrayList<SerialSolicitacaoRemessa>();			
			
			for (String ser: seriais) {
				if (diferenca == series.size()) {
					break;
				}
				
				SerialSolicitacaoRemessa serial = new SerialSolicitacaoRemessa();
				serial.setSerial(ser);
				serial.setSolicitacaoRemessaItem(solicitacaoItem);
				series.add(serial);
			}
		
			solicitacaoItem.getSeriais().addAll(series);
		}
	}
	
	@Override
	public List<SolicitacaoRemessa> buscaSolicitacoesPelaTransferencia(Long idTransferencia) {
		// listNotNull makes callers receive a list even when the BO returns null.
		return NullUtil.listNotNull(getPedidoBO().buscaSolicitacoesPedidoTransferenciaEstoque(idTransferencia));		
	}
	
	@Override
	public void baixaReservaParaItemVendaLocal(SolicitacaoRemessa solicitacaoRemessa) {
		Pedido pedido = getPedidoDaSolicitacao(solicitacaoRemessa);
		
		if (pedido != null) {
			Filial filial = getAcessoService().getFilial();
			Date datReserva = getAcessoService().getDataAcesso();			
			// getCodigoPedido must be non-null here, since toString is called on it directly.
			String historico = getHistoricoBaixaReservaLocal(filial, pedido.getCodigoPedido().toString(), false);
			
			for(PedidoItem petIt: NullUtil.setNotNull(pedido.getItens())){
				if (isUsouEstoqueLocalEmPedidoOutraFilial(petIt)) {
					getReservaEstoqueService().baixaReserva(petIt.getItem(), petIt.getGrade(), datReserva, filial, pedido, getQuantidadeBaixaReservaEstoqueLocal(petIt), historico);
				}
			}
		}
	}

	/**
	 * With no other-branch reservations, the whole item quantity is released. Otherwise only the
	 * quantity reserved under the order's own branch is released.
	 */
	private Double getQuantidadeBaixaReservaEstoqueLocal(PedidoItem petIt) {
		if (NullUtil.isEmpty(petIt.getReservasOutrasFiliais())) {
			return petIt.getQuantidade();
		}

		return getQuantidadeEstoqueLocalItemLocalEstoqueOutraFilial(petIt);
	}

	private Double getQuantidadeEstoqueLocalItemLocalEstoqueOutraFilial(PedidoItem petIt) {
		// The first reservation whose branch equals the order's branch wins. If none matches, or
		// the item has no order, the result is 0.
		for (PedidoItemOutraFilial pedidoItemOutraFilial : NullUtil.setNotNull(petIt.getReservasOutrasFiliais())) {
			if (petIt.getPedido() != null && pedidoItemOutraFilial.getFilial().equals(petIt.getPedido().getFilial())) {
				return pedidoItemOutraFilial.getQuantidade();
			}
		}
		return (double) 0;
	}	
	
	/**
	 * An item counts as using local stock when it has no other-branch reservations at all, or when
	 * one of them is for the order's own branch.
	 */
	private boolean isUsouEstoqueLocalEmPedidoOutraFilial(PedidoItem petIt){
		
		if (NullUtil.isEmpty(petIt.getReservasOutrasFiliais()))
			return true;
		
		if (isItemComEstoqueLocalEOutraFilial(petIt))
			return true;
			
		return false;
	}
	
	private boolean isItemComEstoqueLocalEOutraFilial(PedidoItem petIt) {
		
		for(PedidoItemOutraFilial pedidoItemOutraFilial: NullUtil.setNotNull(petIt.getReservasOutrasFiliais())){
			if (petIt.getPedido() != null && pedidoItemOutraFilial.getFilial().equals(petIt.getPedido().getFilial())) {
				return true;
			}
		}
		return false;
	}
	
	private String getHistoricoBaixaReservaLocal(Filial filial, String codigo, boolean reserva) {
		// Null for an empty code. Otherwise "Reserva " or "Baixa " plus the order code passed
		// through StringUtil.strZero with width 8, followed by the branch code, branch number and
		// name.
		return (!NullUtil.isEmpty(codigo) ? (reserva ? "Reserva " : "Baixa ") + "no estoque referente ao pedido de venda nº. " + StringUtil.strZero(codigo, 8) + ", " + "gerado na filial " + filial.getCodigo() + " (" + filial.getCodigoFilial() + ")" + " - " + filial.getNome() : null);
	}
	
	private Pedido getPedidoDaSolicitacao(SolicitacaoRemessa solicitacaoRemessa) {		
		return getPedidoBO().buscaPedidoSolicitacaRemessa(solicitacaoRemessa);
	}
	
	@Override
	public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes){
		return getPedidoBO().buscaCodigosPedido(solicitacoes);
	}
			
	public boolean transferenciaVinculadaAPedido(Long idTransferencia) {
		// booleanNotNull turns a null BO answer into a plain boolean, which
		// insereSerialPedidoOutraFilial relies on.
		return NullUtil.booleanNotNull(getPedidoBO().transferenciaVinculadaAPedido(idTransferencia));
	}
	
	@Override	
	public boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia) {
		return NullUtil.booleanNotNull(getPedidoBO().isTransferenciaVinculadaAPedidoFaturado(idTransferencia));
	}
	
	@Override
	public Integer buscaCodigoPedido(TransferenciaEstoqueItem transfItem) {
		return getPedidoBO().buscaCodigoPedido(transfItem);
	}
	
	/**
	 * Throws ConfigurationException instead of returning null, so every path through the service
	 * fails at the first use of a missing BO.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("O BO de Pedido não configurado.");
		
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public FaturamentoPedidoService<Pedido> getFaturamentoPedidoService() {
		if (faturamentoPedidoService == null)
			throw new ConfigurationException("O FaturamentoPedidoService não configurado.");		
		
		return faturamentoPedidoService;
	}

	public void setFaturamentoPedidoService(FaturamentoPedidoService<Pedido> faturamentoPedidoService) {
		this.faturamentoPedidoService = faturamentoPedidoService;
	}

	public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
		if (solicitacaoRemessaBO == null)
			throw new ConfigurationException("O BO de solicitacaoRemessa não configurado.");
		
		return solicitacaoRemessaBO;
	}

	public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
		this.solicitacaoRemessaBO = solicitacaoRemessaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService==null)
			throw new ConfigurationException("O acessoService não configurado.");
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ItemDelegatingBO<Item> getItemDelegatingBO() {
		if (itemDelegatingBO == null){
			throw new ConfigurationException("BO de item não configurado corretamente.");
		}
		return itemDelegatingBO;
	}

	public void setItemDelegatingBO(ItemDelegatingBO<Item> itemDelegatingBO) {
		this.itemDelegatingBO = itemDelegatingBO;
	}

	/**
	 * @return the reservaEstoqueService
	 */
	public ReservaEstoqueService getReservaEstoqueService() {
		// Only baixaReservaParaItemVendaLocal uses this service, so a missing reservation service
		// surfaces only there.
		if (reservaEstoqueService == null) {
			throw new ConfigurationException("Serviço de reserva não configurado.");
		}
		return reservaEstoqueService;
	}

	/**
	 * @param reservaEstoqueService the reservaEstoqueService to set
	 */
	public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
		this.reservaEstoqueService = reservaEstoqueService;
	}	
	
}
