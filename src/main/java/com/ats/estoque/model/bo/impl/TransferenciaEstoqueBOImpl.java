/*
 * Manages stock transfers between branches as a status lifecycle: open, confirmed at the origin,
 * then confirmed or refused at the destination, or cancelled. valida gathers every rule violation
 * into one message list and checks the logged branch against the current status. confirmarOrigem
 * writes origin serials and origin stock movements. confirmarDestino then writes the destination
 * side and, for transfers tied to an order, creates reservations and serials and calls the
 * registered BaixaEstoqueListener beans. exclui, recusarDestino and
 * alteraTransferenciaEstoqueDespachada reload the record and remove the serial and stock movements
 * of both sides. Collaborators are injected through setters, and each getter throws
 * ConfigurationException while its collaborator is unset.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.dao.TransferenciaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.pojo.TransferenciaRelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosTransferencia;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.service.BaixaEstoqueListener;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.estoque.model.service.TransferenciaMovimentoEstoqueService;
import com.ats.estoque.model.service.impl.SolicitacaoRemessaServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.PluggableBeanService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Typed on the transfer entity so subclasses can use a richer transfer type. As a
 * PluggableBeanService it receives BaixaEstoqueListener beans through registerBean.
 */
public class TransferenciaEstoqueBOImpl<Pojo extends TransferenciaEstoque> extends GenericBO<Pojo, Long> implements TransferenciaEstoqueBO<Pojo>, PluggableBeanService<BaixaEstoqueListener>{

        private static final long serialVersionUID = 5832949911153207622L;
        private static final Logger logger = Logger.getLogger(TransferenciaEstoqueBOImpl.class);
	
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;
	/**
	 * Listeners added by registerBean, in registration order. baixaEstoquePedidoOutraFilial calls
	 * them only for transfers that have solicitations.
	 */
	private List<BaixaEstoqueListener> servicos = new ArrayList<BaixaEstoqueListener>();
	/**
	 * Origin and destination movement services. gravaEstoqueOrigem and gravaEstoqueDestino each
	 * write through one of them, and excluiEstoque asks both to delete.
	 */
	private TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> movimentoEstoqueOrigem;
	private TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> movimentoEstoqueDestino;
	private SeriaisService<TransferenciaRelacaoSerial> seriaisService;
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;
	private ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private SolicitacaoRemessaServiceImpl solicitacaoRemessaService;
	
	@Override
	public void inicializaParaExibicao(Pojo t) {
		PersistentUtil.inicializa(t.getFilialDestino());
		PersistentUtil.inicializa(t.getFilialOrigem());
		PersistentUtil.inicializa(t.getUsuarioDestino());
		PersistentUtil.inicializa(t.getUsuarioOrigem());
		PersistentUtil.inicializa(t.getItens());
		// collectionNotNull lets a transfer without an item collection pass without error.
		for(TransferenciaEstoqueItem item : NullUtil.collectionNotNull(t.getItens())){
			PersistentUtil.inicializa(item.getProduto());
			PersistentUtil.inicializa(item.getGrade());
			PersistentUtil.inicializa(item.getUnidade());
			PersistentUtil.inicializa(item.getSeriaisTransferencia());
			PersistentUtil.inicializa(item.getRelacoesEstoque());
			PersistentUtil.inicializa(item.getRelacoesSerial());
		}
		PersistentUtil.inicializa(t.getSolicitacoes());
	}
	
	@Override
	public boolean valida(Pojo pojo){
		
            if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());
		
            final ListaMensagens msg = new ListaMensagens();
            try{
                if (pojo.getFilialOrigem() != null && pojo.getFilialDestino() != null && pojo.getFilialOrigem().equals(pojo.getFilialDestino())){
                    msg.adicionarErro("Filial de origem não pode ser igual à filial de destino. Confira as filiais informadas, e tente novamente.");
                }
                this.validaItemSerie(msg, pojo.getItens());
                this.validaQuantidadeTransferenciaParaPedidoOutraFilial(pojo, msg);
			
                // If super.valida throws, the status switch below is skipped and only its messages
                // join msg.
                super.valida(pojo);
			
                // Switching on an enum requires a non-null status; with a null status Java throws
                // NullPointerException here.
                switch(pojo.getStatusTransferencia()){
                    case ABERTA : validaAberta(pojo, msg); break;
                    case CONFIRMADA_ORIGEM : validaConfirmadaOrigem(pojo, msg); break;
                    case RECUSADA_DESTINO : validaRecusadaDestino(pojo, msg); break;
                    case CONFIRMADA_DESTINO : validaConfirmadaDestino(pojo, msg); break;
                    case CANCELADA : validaCancelada(pojo, msg); break;
                    default : break;
                }
            }catch(ValidationException e){
                msg.adicionarLista(e.getMensagens());
            }
		
            ValidationUtil.trataMensagens(msg);
		return true;
	}
	
	@Override
	public void gravaTransferenciasDaSolicitacao(SolicitacaoRemessa solicitacao) {
		if (solicitacao != null && solicitacao.getTransferencia() != null){
			Pojo transferencia = (Pojo) solicitacao.getTransferencia();
			preparaGravacao(transferencia);
			getDao().inclui(transferencia);
		}
	}
	
	/**Método valida a quantidade solicitada do pedido com a quantidade informada para a transferencia de estoque*/
	private void validaQuantidadeTransferenciaParaPedidoOutraFilial(Pojo pojo,ListaMensagens msg){
		
		// Only transfers created from solicitations are checked. The rest return without messages.
		boolean possuiSolicitacao = contemSolicitacao(pojo);
		if (!possuiSolicitacao){
			return;
		}
		
		boolean vinculadaPedido = getTransferenciaEstoqueOutraFilialService().transferenciaVinculadaAPedido(NullUtil.longNotNull(pojo.getId()));
		
		if(vinculadaPedido){
			Filial origem = pojo.getFilialOrigem();
			Filial destino = pojo.getFilialDestino();
			// Solicitation items are looked up by origin branch and transfer id. Each one carries
			// the transfer item id it is matched against below.
			List<ItemSolicitacaoTransferenciaAux> itensSolicitacaoTransferencia = this.buscaItensSolicitacaoTransferencia(origem, pojo.getId());
			
			for(TransferenciaEstoqueItem transfItem : NullUtil.collectionNotNull(pojo.getItens())){
				// The loop variable is replaced by the deproxied item. The item collection itself
				// is not changed.
				transfItem = inicializaItem(transfItem);
				Produto prodItemTransf = transfItem.getProduto();
				Double qtdeItemTransf = NullUtil.doubleNotNull(transfItem.getQuantidade());
				
				for(ItemSolicitacaoTransferenciaAux itemAux : itensSolicitacaoTransferencia){
					
					// A transfer item may match several solicitation items. Each match is compared
					// on its own.
					if(iguais(transfItem.getId(), itemAux.getTransferenciaEstoqueItemId())){
						
						// The normalised quantity is written back into the aux object before the
						// comparison.
						itemAux.setQuantidade(BigDecimalUtil.quantity(itemAux.getQuantidade()));
						
						// The right side is a primitive double, so the boxed Double is unboxed and
						// compared numerically. For example, informed 5.0 against requested 5
						// passes, while 5.0 against 4 adds an error for that product.
						if(qtdeItemTransf != itemAux.getQuantidade().doubleValue()){
							msg.adicionarErro(criaMsg(prodItemTransf, itemAux.getQuantidade().doubleValue(), qtdeItemTransf, destino));
						}
					}					
				}	
			}
		}
	}
	
	private boolean iguais(Long id1, Long id2){
		// Both ids go through longNotNull before equals, so a null id never throws here.
		return NullUtil.longNotNull(id1).equals(NullUtil.longNotNull(id2));
	}
	
	/**Método efetua a busca de cada item que teve a sua solicitação de transferencia gerada através de um pedido*/
	private List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial,Long idTransferencia){
		// A null result from the service becomes an empty list, so the caller's loop simply does
		// nothing.
		return NullUtil.listNotNull(this.getTransferenciaEstoqueOutraFilialService().buscaItensSolicitacaoTransferencia(filial, idTransferencia));
	}
	
	/**Método monta mensagem quando a quantidade de transferencia do produto informado é diferente da quantidade solicitada pela filial destino*/
	private String criaMsg(Produto prod, Double qtdeSolicitada, Double qtdeInformada, Filial fil){
		// Placeholders are numbered differently from the parameters. {0} is the informed quantity,
		// {1} the product code, {2} the requested quantity and {3} the branch code, and callers
		// pass requested before informed.
		return MessageFormat.format(
				new StringBuilder()
				.append(" A quantidade informada ({0}) no item ({1}) ")
				.append(" é diferente da quantidade solicitada ({2}) pela filial ({3}), ")
				.append(" e portanto não será possível completar a operação.")
				.toString(),
				qtdeInformada,
				prod.getCodigo(),
				qtdeSolicitada,
				fil.getCodigoFilial());
	}
	
	/**Método responsável por efetuar validação no item da transferencia 
	 * referente ao campo UsaSerie ao item*/
	private void validaItemSerie(ListaMensagens msg,Collection<TransferenciaEstoqueItem> itens){
		// A null or empty item list produces no message.
		if (NullUtil.isEmpty(itens)){
			return;
		}
		// Collects the codes of serial-controlled products that have no serials into one
		// comma-separated text. For example, codes A1 and B2 give "A1, B2", which goes into a
		// single error.
		String mensagem = "";
		for(TransferenciaEstoqueItem item : itens){
			item = inicializaItem(item);
			if (item != null && isItemUsaSerie(item.getProduto()) && NullUtil.isEmpty(item.getSeriaisTransferencia())){
				// The separator is added only once the text already holds a code.
				mensagem = NullUtil.isEmpty(mensagem) ? mensagem : mensagem + ", ";
				mensagem += item.getProduto().getCodigo();
			}
		}
		if (!NullUtil.isEmpty(mensagem)){
			msg.adicionarErro(
					new StringBuilder()
					.append("Os seguintes itens não possuem serie, ")
					.append(mensagem)
					.append(", Informe as serie dos respectivos itens e tente novamente.")
					.toString());
		}
	}
	
	private TransferenciaEstoqueItem inicializaItem(TransferenciaEstoqueItem item){
		// Returns null for null input. Otherwise it returns the deproxied item, with its product,
		// grid, unit and transfer replaced by deproxied objects and its serial and movement
		// collections loaded. It mutates the item it is given.
		TransferenciaEstoqueItem it = null;
		if (item != null){
			item = PersistentUtil.deproxy(item, TransferenciaEstoqueItem.class);
			it = item;
			it.setProduto(PersistentUtil.deproxy(it.getProduto(), Produto.class));
			it.setGrade(PersistentUtil.deproxy(it.getGrade(), RelacionamentoGrade.class));
			it.setUnidade(PersistentUtil.deproxy(it.getUnidade(), Unidade.class));
			it.setTransferenciaEstoque(PersistentUtil.deproxy(it.getTransferenciaEstoque(), TransferenciaEstoque.class));
			PersistentUtil.inicializa(it.getRelacoesEstoque());
			PersistentUtil.inicializa(it.getRelacoesSerial());
			PersistentUtil.inicializa(it.getSeriaisTransferencia());
		}
		return it;
	}
	
	private boolean isItemUsaSerie(Produto produto){
		// The Boolean flag is unboxed, so the product and its flag must be non-null.
		return produto.getUsaSerial();
	}
	
	protected void validaEstoqueTransferencia(Pojo pojo, ListaMensagens msg) {
		// Runs only when the parameter does not allow negative stock. The map key combines product
		// id and grade, so repeated lines of the same product and grade are checked against their
		// running total. For example, lines of 3 and 4 units against an available 5 pass the first
		// check (3) and fail the second (4+3=7).
		if(!getParametroTransferenciaEstoque().getTransfEstNegativo()){
			Map<String,Double> mapTotalPorItemGrade = new HashMap<String,Double>();

			for(TransferenciaEstoqueItem itemTransf : pojo.getItens()){
				itemTransf = PersistentUtil.deproxy(itemTransf, TransferenciaEstoqueItem.class);
				
				// The first line of a product and grade passes null as the earlier total, because
				// nothing is in the map yet.
				validaTransferenciaEstoqueNegativo(itemTransf, pojo.getFilialOrigem(), msg, mapTotalPorItemGrade.get(itemTransf.getProduto().getId()+"_"+itemTransf.getGrade()));
				
				// Stores the converted quantity of this line plus the earlier total, ready for the
				// next repeated line.
				mapTotalPorItemGrade.put(itemTransf.getProduto().getId()+"_"+itemTransf.getGrade(), itemTransf.getQuantidadeConvertida()
						+ NullUtil.doubleNotNull(mapTotalPorItemGrade.get(itemTransf.getProduto().getId()+"_"+itemTransf.getGrade())));
			}
		}
	}

	@Override
	public void validaTransferenciaEstoqueNegativo(TransferenciaEstoqueItem itemTransf, Filial filialOrigem, ListaMensagens msg, Double qtdeOutrosItensRepetidos) {
		// Stock figures come from the product complement of the origin branch and grade.
		ComplementoProduto compProd = getComplementoProdutoBO().busca(itemTransf.getProduto(), filialOrigem, itemTransf.getGrade());
		Double estoqueReservado = NullUtil.doubleNotNull(compProd.getEstoqueReservado());
		// A negative reserved quantity is treated as zero.
		estoqueReservado = estoqueReservado < 0 ? 0.0 : estoqueReservado;
		// Reserved stock is subtracted only when the transfer has no solicitations; solicitation
		// transfers may use the reserved stock. For example, with stock 10 and reserved 4, a plain
		// transfer has 6 available while a solicitation transfer has 10.
		Double estoque = itemTransf.getTransferenciaEstoque() != null && !NullUtil.isEmpty(itemTransf.getTransferenciaEstoque().getSolicitacoes()) ? NullUtil.doubleNotNull(compProd.getEstoque()) : (NullUtil.doubleNotNull(compProd.getEstoque()) - estoqueReservado);
		// A negative result is clamped to zero, so any positive outgoing quantity then fails.
		estoque = estoque < 0 ? 0.0 : estoque;
		// Outgoing quantity is this line's converted quantity plus the same product and grade on
		// earlier lines.
		Double qtdeSaindoTransferencia = itemTransf.getQuantidadeConvertida() + NullUtil.doubleNotNull(qtdeOutrosItensRepetidos);
		
		if(qtdeSaindoTransferencia > estoque){
			msg.adicionarErro(MessageFormat.format("O produto \"{0}\" não possui estoque suficiente para essa operação!", itemTransf.getProduto().getCodigo() + " - " + itemTransf.getProduto().getDescricao()));

			// The second message appears only when a positive reservation exists, telling why
			// available stock is lower than the stock figure.
			if(estoqueReservado > 0){
				msg.adicionarErro(MessageFormat.format("O produto \"{0}\" possui um estoque reservado!", itemTransf.getProduto().getCodigo() + " - " + itemTransf.getProduto().getDescricao()));
			}
		}
	}

	/**
	 * Open transfers get no status-specific rule.
	 */
	private void validaAberta(Pojo pojo, ListaMensagens msg){
		
	}
	
	private void validaConfirmadaOrigem(Pojo pojo, ListaMensagens msg){
		// Confirming at the origin is allowed only while logged into the origin branch, compared
		// with equals.
		if (!getFilialLogada().equals(pojo.getFilialOrigem())){
			msg.adicionarErro("Somente a filial de origem pode efetuar uma confirmação na origem. " +
					"Esta operação não poderá ser efetuada na filial atual.");
		}
	}
	
	private void validaConfirmadaDestino(Pojo pojo, ListaMensagens msg){
		// Confirming at the destination is allowed only while logged into the destination branch.
		if (!getFilialLogada().equals(pojo.getFilialDestino())){
			msg.adicionarErro("Somente a filial de destino pode efetuar uma confirmação no destino. " +
					"Esta operação não poderá ser efetuada na filial atual.");
		}
	}
	
	private void validaRecusadaDestino(Pojo pojo, ListaMensagens msg){
		// Refusing is allowed only while logged into the destination branch.
		if (!getFilialLogada().equals(pojo.getFilialDestino())){
			msg.adicionarErro("Somente a filial de destino pode efetuar uma recusa. Esta operação não poderá ser efetuada na filial atual.");
		}
	}
	
	private void validaCancelada(Pojo pojo, ListaMensagens msg){
		// A branch other than the origin may cancel only when every item of every linked
		// solicitation is rejected.
		if (!getFilialLogada().equals(pojo.getFilialOrigem()) && !todasSolicitacoesRejeitadas(pojo)){
			msg.adicionarErro("Somente a filial de origem pode efetuar um cancelamento. Esta operação não poderá ser efetuada na filial atual.");
		}
	}
	
	private Filial getFilialLogada(){
		// The logged branch comes from the access service on each call.
		return getAcessoService().getFilial();
	}
	
	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em preparaGravacao(").append(pojo).append(")").toString());
		
		if (!NullUtil.isEmpty(pojo.getItens())){
			
			for(TransferenciaEstoqueItem item : pojo.getItens()){
				item.setTransferenciaEstoque(pojo);
				if (item.getProduto() != null){
					item.setProduto(getProdutoBO().busca(item.getProduto()));
				}
				
				if(!NullUtil.isEmpty(item.getSeriaisTransferencia())){
					for(SerialTransferencia st : item.getSeriaisTransferencia()){
						st.setTransferenciaEstoqueItem(item);
					}
				}
			}
		}
		
		super.preparaGravacao(pojo);
	}
	
	@Override
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(")").toString());
		super.altera(pojo);
	}
	
	@Override
	public void alteracaoDireta(Pojo pojo) {
		// Writes through the DAO without super.altera. excluiSolicitacaoRemessa uses it after
		// clearing the solicitation collection.
		getDao().altera(pojo);
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em exclui(").append(pojo).append(")").toString());
		
		// Throws before anything changes when the transfer is linked to an invoiced order or to a
		// goods dispatch.
		validaExclusao(pojo);
		
		// At this status the destination holds the stock written by confirmarDestino, and removing
		// it requires that stock to still be there.
		if(pojo.getStatusTransferencia() == StatusTransferencia.CONFIRMADA_DESTINO){
			//  validando se tem estoque suficiente na filial destino
			validaItensPossuiEstoqueFilialDestino(pojo);
		}
		
		// The caller's object is detached and replaced by a freshly loaded copy. All further steps
		// work on the reloaded one.
		desanexa(pojo);
		pojo = busca(pojo);
		inicializaParaExibicao(pojo);
		
		// The status is saved before the movements are removed.
		pojo.setStatusTransferencia(StatusTransferencia.CANCELADA);
		altera(pojo);
		// For each item, serials are removed before stock movements.
		for(TransferenciaEstoqueItem item : NullUtil.collectionNotNull(pojo.getItens())){
			excluiSerial(item);
			excluiEstoque(item);
		}
		// Reservations are undone while the solicitations are still attached.
		// excluiSolicitacaoRemessa then unlinks and deletes them.
		desfazReservaEstoqueSeNecessario(pojo);
		excluiSolicitacaoRemessa(pojo);
		
		return true;
	}

	private void validaItensPossuiEstoqueFilialDestino(Pojo pojo) {
		// Serial-controlled products are skipped. Every other line whose destination stock is
		// below its converted quantity is listed, and all are reported in one error. For example,
		// stock 2 against a line of 5 names that product.
		String produtosSemEstoque = "";
		
		for (TransferenciaEstoqueItem itemTransf : NullUtil.collectionNotNull(pojo.getItens())) {
			if (!NullUtil.booleanNotNull(itemTransf.getProduto().getUsaSerial())) {
				Double estoque = getProdutoBO().getEstoque(pojo.getFilialDestino(), itemTransf.getProduto(), itemTransf.getGrade());
				if (NullUtil.doubleNotNull(estoque) < itemTransf.getQuantidadeConvertida()) {
					produtosSemEstoque = NullUtil.isEmpty(produtosSemEstoque) ? produtosSemEstoque : produtosSemEstoque + ", ";
					produtosSemEstoque += itemTransf.getProduto().getCodigo() + " - " + itemTransf.getProduto().getDescricao();
				}
			}
		}
		
		if (!NullUtil.isEmpty(produtosSemEstoque)){
			new ValidationDSL()
					.erro("Não será possível excluir esta transferência porque o(s) produto(s) "+ produtosSemEstoque + " não possui(em) estoque suficiente na filial "
							+ pojo.getFilialDestino().getCodigoFilial() + " - " + pojo.getFilialDestino().getNome() + ".")
					.valida();
		}
	}
	
	protected void validaExclusao(Pojo pojo) {
		// The first check rejects transfers linked to an invoiced order. The despacho check
		// follows.
		new ValidationDSL().falso("Identificamos que a origem da transferência de estoque é proveniente do PDV e não é possível excluir o registro." ,
				getTransferenciaEstoqueOutraFilialService().isTransferenciaVinculadaAPedidoFaturado(pojo.getId())).valida();
		
		validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(pojo);
	}

	private void desfazReservaEstoqueSeNecessario(Pojo pojo) 
	{
		// Without solicitations there is no reservation to undo.
		if (contemSolicitacao(pojo))
		{
			Set<Long> reservasEstoqueId = new HashSet<>();			
			getSolicitacaoRemessaService().desfazReservaSolicitacaoRemessa(NullUtil.collectionNotNull(pojo.getSolicitacoes()), reservasEstoqueId);
		}
	}	
	
	private void excluiSolicitacaoRemessa(Pojo pojo)
	{
		if (contemSolicitacao(pojo))
		{
			// Holds the solicitations aside, because the transfer's own collection is cleared
			// before the deletes.
			Set<SolicitacaoRemessa> solicitacoes = new HashSet<>();
			for(SolicitacaoRemessa solicitacao : NullUtil.setNotNull(pojo.getSolicitacoes()))
			{
				for (SolicitacaoRemessaItem si : NullUtil.setNotNull(solicitacao.getItens()))
				{
					si.setTransferenciaEstoqueItem(null);
				}
				solicitacao.setTransferencia(null);
				getSolicitacaoRemessaService().alteraManual(solicitacao);
				getSolicitacaoRemessaService().flush();

				solicitacoes.add(solicitacao);
			}
			// Not null here, since contemSolicitacao returned true.
			pojo.getSolicitacoes().clear();
			alteracaoDireta(pojo);
			flush();
			
			for (SolicitacaoRemessa solicitacao : NullUtil.setNotNull(solicitacoes))
			{
				getSolicitacaoRemessaService().exclui(solicitacao);
			}
		}
	}
	
	@Override
	public boolean alteraTransferenciaEstoqueDespachada(Pojo pojo){
		desanexa(pojo);
		pojo = busca(pojo);
		pojo.setStatusTransferencia(StatusTransferencia.ABERTA);
		altera(pojo);
		for(TransferenciaEstoqueItem item : pojo.getItens()){
			excluiSerial(item);
			excluiEstoque(item);
		}
		
		return true;
	}
	
	/**
	 * Splits the serial relations by movement direction. Every type other than entry counts as
	 * origin, and entry counts as destination.
	 */
	private void excluiSerial(TransferenciaEstoqueItem item){
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em excluiSerial(").append(item).append(")").toString());
		
		Collection<TransferenciaRelacaoSerial> seriesOrigem = new ArrayList<TransferenciaRelacaoSerial>();
		Collection<TransferenciaRelacaoSerial> seriesDestino = new ArrayList<TransferenciaRelacaoSerial>();
		
		for(TransferenciaRelacaoSerial rs : NullUtil.collectionNotNull(item.getRelacoesSerial())){
			if (TipoMovEstoqueUtil.converteCodigo(rs.getSerial().getTipoMovEstoque()).getEntradaSaida() != EntradaSaida.ENTRADA){
				seriesOrigem.add(rs);
			}else{
				seriesDestino.add(rs);
			}
		}
		
		// The item's reference is cleared before the services delete, and destination serials are
		// removed before origin serials.
		item.setRelacoesSerial(null);
		getSeriaisService().apagaSeries(seriesDestino);
		getSeriaisService().apagaSeries(seriesOrigem);
	}
	
	private void excluiEstoque(TransferenciaEstoqueItem item){
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em excluiEstoque(").append(item).append(")").toString());
		// The destination movement is removed before the origin movement, the reverse of the order
		// in which they are written.
		getMovimentoEstoqueDestino().apagaEstoque(item);
		getMovimentoEstoqueOrigem().apagaEstoque(item);
	}
	
	@Override
	public Pojo confirmarOrigem(Pojo pojo,boolean baixarReservas) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em confirmarOrigem(").append(pojo).append(")").toString());
		
		if (pojo.getStatusTransferencia() != StatusTransferencia.ABERTA){
			throw new ValidationException("Esta transferência não está em aberto. Não será possível confirmá-la na origem.");
		}
		
		ListaMensagens msg = new ListaMensagens();
		validaEstoqueTransferencia(pojo, msg);
		// Stock messages are handled before the first write, so a shortage stops confirmation with
		// nothing recorded by this method.
		ValidationUtil.trataMensagens(msg);
		
		// A transfer without an id is inserted, so the per-item records refer to a saved transfer.
		if (pojo.getId() == null){
			inclui(pojo);
		} else {
			altera(pojo);
		}
		
		for(TransferenciaEstoqueItem item : pojo.getItens()){
			gravaSerialOrigem(item);
			gravaEstoqueOrigem(item);
			// Reservations are consumed only when the caller asks for it.
			// baixaReservaEstoqueOutraFilial also requires solicitations and an order link.
			if(NullUtil.booleanNotNull(baixarReservas)){
				baixaReservaEstoqueOutraFilial(item, pojo);
			}
		}
		
		// Reached only if every item was written without an exception.
		pojo.setStatusTransferencia(StatusTransferencia.CONFIRMADA_ORIGEM);
		altera(pojo);
		
		return pojo;
	}

	protected void gravaSerialOrigem(TransferenciaEstoqueItem item) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em gravaSerialOrigem(").append(item).append(")").toString());
		
		// Requires the item's transfer to be set, as preparaGravacao does.
		gravaSerial(item, item.getTransferenciaEstoque().getFilialOrigem(), TipoMovEstoque.SAIDA_TRANSFERENCIA);
	}
	
	protected void gravaEstoqueOrigem(TransferenciaEstoqueItem item) {
		// Delegates the origin stock movement of one item.
		getMovimentoEstoqueOrigem().gravaEstoque(item);
	}
	
	@Override
	public Pojo confirmarDestino(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em confirmarDestino(").append(pojo).append(")").toString());
		
		if(pojo.getDataTransferencia().after(getAcessoService().getDataAcesso())){
			throw new ValidationException("Não foi possível confirmar a transferência no destino, a data de saída está após a data de entrada.");
		}
		
		if (pojo.getStatusTransferencia() != StatusTransferencia.CONFIRMADA_ORIGEM){
			throw new ValidationException("Esta transferência não foi confirmada na origem. Confirme-a na origem antes de confirmá-la no destino.");
		}

		pojo.setUsuarioDestino(getAcessoService().getUsuario());
		// The acceptance date also becomes the date of the reservations created below.
		pojo.setDataAceiteDestino(getAcessoService().getDataAcesso());
		pojo.setStatusTransferencia(StatusTransferencia.CONFIRMADA_DESTINO);
				
		altera(pojo);
		flush();
		
		// The order link is looked up once and reused for every item.
		boolean vinculadaPedido = NullUtil.booleanNotNull(getTransferenciaEstoqueOutraFilialService().transferenciaVinculadaAPedido(NullUtil.longNotNull(pojo.getId())));
		
		for(TransferenciaEstoqueItem item : pojo.getItens()){
			// The first element is read and discarded. The call's only effect is to touch the
			// collection, which loads it before the serial and stock writes.
			if (!NullUtil.isEmpty(item.getRelacoesSerial())){
				item.getRelacoesSerial().iterator().next();
			}
			if (!NullUtil.isEmpty(item.getRelacoesEstoque())){
				item.getRelacoesEstoque().iterator().next();
			}
			gravaSerialDestino(item);
			gravaEstoqueDestino(item);
			// Reservations are created per item only for order-linked transfers.
			// criaReservaEstoqueFilialDestino also requires solicitations.
			if(vinculadaPedido){
				criaReservaEstoqueFilialDestino(item,pojo);
			}
		}
		
		if(vinculadaPedido){
			// Order serials are written once, after all items have their destination serials.
			gravaSerialPedidoOutraFilial(pojo);
		}
		
		// Saves again so that the serial relations added during the loop are persisted with the
		// transfer.
		altera(pojo);
		
		// Listeners run last, after the transfer and all movements are saved.
		baixaEstoquePedidoOutraFilial(pojo);
		
		return pojo;
	}
	
	protected void baixaEstoquePedidoOutraFilial(final Pojo pojo){
		// Calls every registered listener in registration order, only for transfers with
		// solicitations. With no listeners nothing happens.
		boolean possuiSolicitacao = contemSolicitacao(pojo);
		if (!possuiSolicitacao){
			return;
		}
		
		for(BaixaEstoqueListener bean : servicos){
			bean.baixaEstoque(pojo);
		}
	}
	
	protected void criaReservaEstoqueFilialDestino(TransferenciaEstoqueItem item,Pojo pojo){
		// Reserves the item quantity in its own unit at the destination branch, dated with the
		// acceptance date. The history text names the order code when one is found.
		boolean possuiSolicitacao = contemSolicitacao(pojo);
		if (!possuiSolicitacao){
			return;
		}
		
		Integer codigoPedidoSolicitacao = codigoPedido(item);
		String historico = getHistoricoReserva(codigoPedidoSolicitacao,pojo,false);
		
		getReservaEstoqueBO().criaReserva(
				pojo,
				item.getProduto(),
				item.getGrade(),
				item.getQuantidade(),
				pojo.getDataAceiteDestino(),
				pojo.getFilialDestino(),
				historico,
				item.getUnidade());
	}
	
	protected void baixaReservaEstoqueOutraFilial(TransferenciaEstoqueItem item,Pojo pojo){
		// Consumes the reservation at the origin branch for the item quantity, dated with the
		// transfer date. This happens only when the transfer has solicitations and is linked to an
		// order.
		boolean possuiSolicitacao = contemSolicitacao(pojo);
		if (!possuiSolicitacao){
			return;
		}
		
		boolean vinculadaPedido = getTransferenciaEstoqueOutraFilialService().transferenciaVinculadaAPedido(NullUtil.longNotNull(pojo.getId()));
		
		if(vinculadaPedido){
			Integer codigoPedidoSolicitacao = codigoPedido(item); 
			String historico = getHistoricoReserva(codigoPedidoSolicitacao,pojo,true);
			
			getReservaEstoqueBO().baixaReserva(
				item.getProduto(), 
				item.getGrade(), 
				pojo.getDataTransferencia(), 
				pojo.getFilialOrigem(), 
				pojo,
				item.getQuantidade(),
				historico);
		}
	}

	private Integer codigoPedido(TransferenciaEstoqueItem transfItem){
		// Looks up the order code for one transfer item. A null result leaves the reservation
		// history empty.
		return getTransferenciaEstoqueOutraFilialService().buscaCodigoPedido(transfItem);
	}
	
	public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes){
		// Returns the order codes of the given solicitations.
		return getTransferenciaEstoqueOutraFilialService().buscaCodigosPedido(solicitacoes);
	}
	
	private String getHistoricoReserva(Integer codigoPedido,Pojo pojo,Boolean baixaReserva){
		// Returns an empty string when there is no order code. Otherwise the text starts with
		// "Baixa " or "Reserva " according to the flag and includes the transfer id and the order
		// code passed through StringUtil.strZero with 8.
		StringBuilder historico = new StringBuilder();
		if (codigoPedido != null){
			historico
				.append((baixaReserva ? ("Baixa ") : ("Reserva "))).append("gerada pela transferência de estoque ").append(pojo.getId())
				.append(" que se encontra vinculada ao pedido de venda nº ").append(StringUtil.strZero(codigoPedido.toString(), 8)).append(" que utilizou estoque de outras filiais.");
		}
		return historico.toString();
	}
	
	protected void gravaSerialDestino(TransferenciaEstoqueItem item) {
		// Destination serials are written for the destination branch with the entry transfer type.
		gravaSerial(item, item.getTransferenciaEstoque().getFilialDestino(), TipoMovEstoque.ENTRADA_TRANSFERENCIA);
	}
	
	protected void gravaSerialPedidoOutraFilial(TransferenciaEstoque pojo){
		// The cast lets the Pojo-typed check run on the plain transfer type.
		boolean possuiSolicitacao = contemSolicitacao((Pojo)pojo);
		if (!possuiSolicitacao){
			return;
		}
		
		getTransferenciaEstoqueOutraFilialService().insereSerialPedidoOutraFilial(pojo);
	}
	
	protected void gravaEstoqueDestino(TransferenciaEstoqueItem item) {
		// Delegates the destination stock movement of one item.
		getMovimentoEstoqueDestino().gravaEstoque(item);
	}
	
	protected void gravaSerial(TransferenciaEstoqueItem item, Filial filial, TipoMovEstoque tipo){
		// Does nothing when the item has no serials entered. Otherwise it first drops the item's
		// relations of this movement type, so a second call replaces rather than duplicates them.
		// It builds linked Serial and relation pairs, lets the serial service fill and check them,
		// and saves them only when that check adds no errors.
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em gravaSerial(").append(item).append(", ").append(filial).append(", ").append(tipo).append(")").toString());
		
		try {
			ListaMensagens msg = new ListaMensagens();
			if (!NullUtil.isEmpty(item.getSeriaisTransferencia())){

				removeRelacoesSerial(item, tipo);
				Collection<TransferenciaRelacaoSerial> novas = new ArrayList<TransferenciaRelacaoSerial>();
				
				for(SerialTransferencia sert : item.getSeriaisTransferencia()){
					Serial serial = new Serial();
					TransferenciaRelacaoSerial tser = new TransferenciaRelacaoSerial();
					serial.setSerial(sert.getSerial());
					serial.setItem(item.getProduto());
					serial.setFilial(filial);
					serial.setTipoMovEstoque(tipo.getCodigo());
					// The movement date is the current date, not the transfer date.
					serial.setDataMovimento(DateUtil.getDataAtual());
					serial.setRelacaoSerial(tser);
					tser.setTransferenciaEstoqueItem(item);
					tser.setSerial(serial);
					novas.add(tser);
				}
				
				ListaMensagens msg2 = new ListaMensagens();
				getSeriaisService().preencheColecao(novas, msg2, tipo.getCodigo(), item.getProduto());
				if (!msg2.contemErros()){
					getSeriaisService().gravaSeries(novas);
					// The collection exists here because removeRelacoesSerial created it if it was
					// null.
					item.getRelacoesSerial().addAll(novas);
				}else{
					// The service's errors are grouped under a heading that names the product
					// code.
					msg.adicionarLista("Erro ao gravar seriais do item \""+item.getProduto().getCodigo()+"\"", msg2);
				}
			}
			
			ValidationUtil.trataMensagens(msg);
			
		} catch (ValidationException e) {
			// Any validation failure is rethrown under the series-control title and keeps the
			// original messages.
			throw new ValidationException("Controle de séries", e.getMensagens(), e);
		}
	}
	
	protected void removeRelacoesSerial(TransferenciaEstoqueItem item, TipoMovEstoque tipo){
		// Creates an empty collection when there is none. Matching relations are collected first
		// and removed afterwards, because removing while iterating the same collection would throw
		// ConcurrentModificationException.
		if (item.getRelacoesSerial() == null){
			item.setRelacoesSerial(new ArrayList<TransferenciaRelacaoSerial>());
		}
		Collection<TransferenciaRelacaoSerial> relacoesARemover = new ArrayList<TransferenciaRelacaoSerial>();
		
		for(TransferenciaRelacaoSerial tser : item.getRelacoesSerial()){
			if (tser.getSerial().getTipoMovEstoque() == tipo.getCodigo()){
				relacoesARemover.add(tser);
			}
		}
		
		for(TransferenciaRelacaoSerial tser : relacoesARemover){
			item.getRelacoesSerial().remove(tser);
		}
	}
	
	@Override
	public Pojo recusarDestino(Pojo pojo) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em recusarDestino(").append(pojo).append(")").toString());
		validaRecusaDestino(pojo);
		desanexa(pojo);
		pojo = busca(pojo);
		pojo.setUsuarioDestino(getAcessoService().getUsuario());
		pojo.setDataRecusaDestino(getAcessoService().getDataAcesso());
		pojo.setStatusTransferencia(StatusTransferencia.RECUSADA_DESTINO);
		altera(pojo);
		
		for(TransferenciaEstoqueItem item : pojo.getItens()){
			excluiSerial(item);
			excluiEstoque(item);
		}
		
		return pojo;
	}

	private void validaRecusaDestino(Pojo pojo){

		if (pojo.getStatusTransferencia() != StatusTransferencia.CONFIRMADA_ORIGEM){
			throw new ValidationException("Esta transferência não foi confirmada na origem. Confirme-a na origem antes de recusá-la no destino.");
		}
		
		int diasTranscorridos = DateUtil.diferencaDias(pojo.getDataTransferencia(), getAcessoService().getDataAcesso(), DiasSemana.SABADO, DiasSemana.DOMINGO);
		int diasBloqueioNaoAceite = getParametroTransferenciaEstoque().getDiasBloqueioNaoAceite();
		if(diasTranscorridos > diasBloqueioNaoAceite){
			throw new ValidationException("Esta transferência está pendente há mais de "+diasBloqueioNaoAceite+
					" dia(s). Ela não poderá mais ser recusada, somente confirmada ou cancelada.");
		}
	}
	
	@Override
	public Collection<Pojo> buscaTransferenciasEntradaFilialAtual() {
		if (logger.isDebugEnabled()) logger.debug("Entrando em buscaTransferenciasEntradaFilialAtual()");
		Filial filial = getFilialLogada();
		return getTransferenciaEstoqueDAO().listaTransferenciasEntradaFilial(filial);
	}
	
	@Override
	public Collection<Pojo> buscaTransferenciasConfirmadasOrigemFilialAtual() {
		if (logger.isDebugEnabled()) logger.debug("Entrando em buscaTransferenciasConfirmadasOrigemFilialAtual()");
		Filial filial = getFilialLogada();
		return getTransferenciaEstoqueDAO().listaTransferenciasConfirmadasOrigemFilial(filial);
	}

	@Override
	public Collection<Pojo> buscaTransferenciasFilialAtual() {
		if (logger.isDebugEnabled()) logger.debug("Entrando em buscaTransferenciasFilialAtual()");
		Filial filial = getFilialLogada();
		return getTransferenciaEstoqueDAO().listaTransferenciasFilial(filial);
	}
	
	@Override
	public Collection<Pojo> buscaTransferenciasPorId(Collection<Long> ids) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em buscaTransferenciasPorId(").append(ids).append(")").toString());
		return getTransferenciaEstoqueDAO().listaPorChaves(ids);
	}
	
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
		return getTransferenciaEstoqueDAO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
	}
	
	@Override
	public void permiteAlterarOrigem(Pojo pojo) {
		new ValidationDSL()
		.verdadeiro("Não é permitido alterar esta transferência, pois ela não está em aberto.",
				pojo.getStatusTransferencia() == null || pojo.getStatusTransferencia() == StatusTransferencia.ABERTA)
		.valida();
	}
	
	@Override
	public void validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria(Pojo pojo){
		if(pertenteDespachoMercadoria(pojo)){
			throw new ValidationException("Identificamos que esse registro está vinculado a um Despacho de Mercadoria e não é possível excluí-lo/alterá-lo.");
		}
	}
	
	@Override
	public boolean pertenteDespachoMercadoria(Pojo pojo) {
		// The DAO answer goes through booleanNotNull before it is returned.
		return NullUtil.booleanNotNull(getTransferenciaEstoqueDAO().pertenteDespachoMercadoria(pojo));
	}
	
	@Override
	public void registerBean(BaixaEstoqueListener bean) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em registerBean(").append(bean).append(")").toString());
		servicos.add(bean);
	}
	
	@Override
	public void flush(){
		super.flush();
	}

	@Override
	public void desfazReservas(SolicitacaoRemessa solicitacao) 
	{
		final LoadingCache<TransferenciaEstoque, Map<ChaveProdutoGrade, Collection<ReservaEstoque>>> reservasPorCabecalho = CacheBuilder.newBuilder().build(new CacheLoader<TransferenciaEstoque, Map<ChaveProdutoGrade, Collection<ReservaEstoque>>>(){
			@Override
			public Map<ChaveProdutoGrade, Collection<ReservaEstoque>> load(TransferenciaEstoque transf) throws Exception {
				List<ReservaEstoque> reservasFilial = getReservaEstoqueBO().retornaListaReservaEstoque(transf, transf.getFilialDestino());
				Map<ChaveProdutoGrade, Collection<ReservaEstoque>> reservasProdutoGrade  = MapUtil.classifica(reservasFilial, new Function<ReservaEstoque, ChaveProdutoGrade>(){
					@Override
					public ChaveProdutoGrade apply(ReservaEstoque rsv) {
						return ChaveProdutoGrade.cria(rsv.getItem(), rsv.getRelacionamentoGrade());
					}
				});
				
				return reservasProdutoGrade;
			}
		});

		for(SolicitacaoRemessaItem sri : NullUtil.collectionNotNull(solicitacao.getItens()))
		{
			TransferenciaEstoqueItem tri = sri.getTransferenciaEstoqueItem();
			if (tri != null)
			{
				// The deproxied transfer is used as the cache key.
				TransferenciaEstoque transf = PersistentUtil.deproxy(tri.getTransferenciaEstoque(), TransferenciaEstoque.class);
				Map<ChaveProdutoGrade, Collection<ReservaEstoque>> reservasProdutoGrade = reservasPorCabecalho.getUnchecked(transf);
				Collection<ReservaEstoque> reservasItem = reservasProdutoGrade.get(ChaveProdutoGrade.cria(tri.getProduto(), tri.getGrade()));
				
				if (reservasItem != null)
				{
					// Iterates over a copy because each reservation is also removed from the
					// cached collection. That removal stops a later item with the same product and
					// grade from deleting it again.
					for(ReservaEstoque rsv : new ArrayList<>(reservasItem))
					{
						getReservaEstoqueBO().exclui(rsv);
						reservasItem.remove(rsv);
					}
				}
			}
		}
		
	}
	
	protected TransferenciaEstoqueDAO<Pojo> getTransferenciaEstoqueDAO(){
		// The unchecked cast assumes the injected DAO is a TransferenciaEstoqueDAO.
		return (TransferenciaEstoqueDAO<Pojo>) getDao();
	}
	
	private boolean contemSolicitacao(Pojo pojo){
		// False for a null transfer or for an empty or missing solicitation collection.
		if (pojo != null && !NullUtil.isEmpty(pojo.getSolicitacoes())){
			return true;
		}
		return false;
	}
	
	private boolean todasSolicitacoesRejeitadas(Pojo pojo){
		// False when there are no solicitations. It returns true only when every item of every
		// solicitation is flagged as rejected, so a solicitation with no items does not block the
		// result.
		if (!contemSolicitacao(pojo)){
			return false;
		}
		
		for(SolicitacaoRemessa sol : pojo.getSolicitacoes()){
			for(SolicitacaoRemessaItem sri : sol.getItens()){
				if(!NullUtil.booleanNotNull(sri.getReprovado())){
					return false;
				}
			}
		}
		
		return true;
	}
	
	@Override
	public String seriaisVinculadosTransferenciaEstoque(List<String> series) {
		return getTransferenciaEstoqueDAO().seriaisVinculadosTransferenciaEstoque(series, getFilialLogada());
	}
	
	@Override
	public ReservaEstoqueDadosTransferencia buscaDadosTransferencia(Long idTransferencia) {
		return getTransferenciaEstoqueDAO().buscaDadosTransferencia(idTransferencia);
	}
	
	@Override
	public ReservaEstoqueDadosTransferencia buscaDadosTransferenciaPelaReserva(Long idReserva) {
		return getTransferenciaEstoqueDAO().buscaDadosTransferenciaPelaReserva(idReserva);
	}
	
	/**
	 * Every collaborator getter below follows this pattern. A missing injection surfaces as
	 * ConfigurationException on first use instead of as a NullPointerException.
	 */
	public TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> getMovimentoEstoqueOrigem() {
		if (movimentoEstoqueOrigem == null){
			throw new ConfigurationException("Serviço de movimento de estoque de origem não informado.");
		}
		return movimentoEstoqueOrigem;
	}
	public void setMovimentoEstoqueOrigem(
			TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> movimentoEstoqueOrigem) {
		this.movimentoEstoqueOrigem = movimentoEstoqueOrigem;
	}
	public TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> getMovimentoEstoqueDestino() {
		if (movimentoEstoqueDestino == null){
			throw new ConfigurationException("Serviço de movimento de estoque de destino não informado.");
		}
		return movimentoEstoqueDestino;
	}
	public void setMovimentoEstoqueDestino(
			TransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> movimentoEstoqueDestino) {
		this.movimentoEstoqueDestino = movimentoEstoqueDestino;
	}
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null){
			throw new ConfigurationException("BO de itens não configurado.");
		}
		return produtoBO;
	}
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	public SeriaisService<TransferenciaRelacaoSerial> getSeriaisService() {
		if (seriaisService == null){
			throw new ConfigurationException("Serviço de seriais não configurado.");
		}
		return seriaisService;
	}
	public void setSeriaisService(SeriaisService<TransferenciaRelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null){
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		if (parametroTransferenciaEstoque == null){
			throw new ConfigurationException("Serviço de parâmetros de transferência de estoque não configurado.");
		}
		return parametroTransferenciaEstoque;
	}
	public void setParametroTransferenciaEstoque(
			ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}
	public TransferenciaEstoqueOutraFilialService getTransferenciaEstoqueOutraFilialService() {
		if (transferenciaEstoqueOutraFilialService == null){
			throw new ConfigurationException("Service de Transferencia Estoque Outra Filial não configurado.");
		}
		return transferenciaEstoqueOutraFilialService;
	}
	public void setTransferenciaEstoqueOutraFilialService(
			TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService) {
		this.transferenciaEstoqueOutraFilialService = transferenciaEstoqueOutraFilialService;
	}
	public ReservaEstoqueBO<ReservaEstoque> getReservaEstoqueBO() {
		if (reservaEstoqueBO == null){
			throw new ConfigurationException("BO de reserva estoque não configurado.");
		}
		return reservaEstoqueBO;
	}
	public void setReservaEstoqueBO(ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO) {
		this.reservaEstoqueBO = reservaEstoqueBO;
	}
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null){
			throw new ConfigurationException("ComplementoProdutoBO não configurado.");
		}
		return complementoProdutoBO;
	}
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}
	/**
	 * This collaborator is typed by its concrete implementation, because alteraManual and flush
	 * are called on it.
	 */
	public SolicitacaoRemessaServiceImpl getSolicitacaoRemessaService() {
		if (solicitacaoRemessaService == null){
			throw new ConfigurationException("Serviço de solicitação de remessa não configurado.");
		}
		return solicitacaoRemessaService;
	}
	public void setSolicitacaoRemessaService(SolicitacaoRemessaServiceImpl solicitacaoRemessaService) {
		this.solicitacaoRemessaService = solicitacaoRemessaService;
	}
}
