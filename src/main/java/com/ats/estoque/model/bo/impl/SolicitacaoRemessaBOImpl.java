/*
 * Business rules for stock shipment requests: saving them with defaults, validation and a
 * generated code, guarding deletion by item state, and turning a whole request or a single item
 * into a stock transfer that runs in the opposite direction. Inclusion runs preparaGravacao
 * (defaults and item back-links), then valida, then preencheCodigo, then the DAO insert and
 * aposInclusao. Transfer creation builds an empty transfer, fills its header from the request,
 * links each request item to a new transfer item in both directions, and hands persistence to the
 * injected TransferenciaEstoqueBO. The three collaborators are set through setters, and their
 * getters throw ConfigurationException while unset. The query methods delegate to the DAO, in some
 * cases passing the result through NullUtil.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Regras de negocios da entidade de Solicitacao de Remessa
 * 
 */
public class SolicitacaoRemessaBOImpl<Pojo extends SolicitacaoRemessa> extends GenericBO<Pojo, Long> implements
		SolicitacaoRemessaBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -4766839019496636922L;
	/**
	 * Supplies the current branch and user for defaults and transfer headers; its getter throws if
	 * this was never set.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * Receives the finished transfers for saving and for direct observation edits.
	 */
	private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
	/**
	 * Sequence that supplies the request code; it is only drawn from when a request has no code
	 * yet.
	 */
	private GeradorNumerico geradorCodigoSolicitacaoRemessa;
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ats.framework.model.bo.ExibicaoBO#inicializaParaExibicao(com.ats
	 * .framework.model.pojo.BasePojo)
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Loads the branches, the user, the items and each item's serials so that display code can
		// read them; setNotNull lets a null item set count as empty.
		PersistentUtil.inicializa(pojo.getFilialOrigem());
		PersistentUtil.inicializa(pojo.getFilialDestino());
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getItens());
		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(pojo.getItens())) {
			PersistentUtil.inicializa(item.getSeriais());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.bo.impl.GenericBO#inclui(com.ats.framework.model.pojo.BasePojo)
	 */
	@Override
	public void inclui(Pojo pojo) {
		// Defaults are filled first so validation sees them, and validation runs before
		// preencheCodigo, so a request that throws here never draws a number from the generator.
		preparaGravacao(pojo);
		valida(pojo);
		preencheCodigo(pojo);
		getDao().inclui(pojo);
		aposInclusao(pojo);
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.ats.framework.model.bo.impl.GenericBO#exclui(com.ats.framework.model.pojo.BasePojo)
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		boolean retorno = true;
		// Reloads the stored record so the item check runs against persisted items, not the
		// caller's copy; when nothing is found, deletion is skipped and true is still returned.
		pojo = busca(pojo);
		if (pojo != null) {
			new ValidationDSL().verdadeiro("Não será possível excluir a solicitação de mercadoria pois a mesma possui um ou mais itens aprovados.",
					validaExclusaoSolicitacaoAvulsa(pojo)).valida();
			retorno = super.exclui(pojo);
		}
		return retorno;
	}

	/**
	 * Returns false when any item has a reservation or a transfer item, and true for a null
	 * request or one with no items. Example: three items where only the second has a reservation
	 * gives false. The loop does not stop early, but later items cannot turn the result back to
	 * true.
	 */
	private Boolean validaExclusaoSolicitacaoAvulsa(Pojo pojo) {
		if(pojo != null && !NullUtil.isEmpty(pojo.getItens())) {
			Boolean isValidado = true;
			for(SolicitacaoRemessaItem item: pojo.getItens()) {
				if(item.getReserva() != null || item.getTransferenciaEstoqueItem() != null) {
					isValidado = false;
				}
			}
			return isValidado;
		}
		return true;
	}

	/** (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#validaSolicitacaoVinculadaAPedido(com.ats.estoque.model.pojo.SolicitacaoRemessa)
	 */
	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo){
		// The DAO answer passes through NullUtil.booleanNotNull before it is tested.
		boolean vinculada = vinculadaAPedido(pojo);
		if(vinculada){
			throw new ValidationException("Identificamos que a origem da solicitação é proveniente do PDV e" +
					" não é possível alterar/excluir o registro.");
		}
	}
	
	/** (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#validaSolicitacaoItensAprovados(com.ats.estoque.model.pojo.SolicitacaoRemessa)
	 */
	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo){
		// Here "approved" is decided by the DAO query, not by the in-memory item check used in
		// exclui.
		boolean contemAprovacao = possuiItensAprovados(pojo);
		if(contemAprovacao){
			throw new ValidationException("Esta solicitação foi parcialmente ou totalmente aprovada/despachada" +
					" e não será possível alterar ou excluir o registro.");
		}
	}
	
	private boolean vinculadaAPedido(Pojo pojo){
		return NullUtil.booleanNotNull(getSolicitacaoRemessaDAO().vinculadaAPedido(pojo));
	}
	
	private boolean possuiItensAprovados(Pojo pojo){
		return NullUtil.booleanNotNull(getSolicitacaoRemessaDAO().possuiItensAprovados(pojo));
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ats.framework.model.bo.impl.GenericBO#preencheDefaults(com.ats.framework
	 * .model.pojo.BasePojo)
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// The parent defaults run first, then only null fields are filled, so values the caller
		// already set stay as they are. The requesting branch and the user come from the current
		// access session, and the date is today.
		super.preencheDefaults(pojo);
		if (pojo.getFilialOrigem() == null) {
			pojo.setFilialOrigem(getAcessoService().getFilial());
		}
		if (pojo.getDataSolicitacao() == null) {
			pojo.setDataSolicitacao(DateUtil.getDataAtual());
		}
		if (pojo.getUsuario() == null) {
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		return pojo;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ats.framework.model.bo.impl.GenericBO#preparaGravacao(com.ats.framework
	 * .model.pojo.BasePojo)
	 */
	@Override
	protected void preparaGravacao(Pojo pojo) {
		preencheDefaults(pojo);
		// Points each item back at this request so the items are stored with their parent;
		// criaTransferencia(SolicitacaoRemessaItem) later reads this back-link.
		for(SolicitacaoRemessaItem item: NullUtil.setNotNull(pojo.getItens())){
			item.setSolicitacaoRemessa(pojo);
		}
		super.preparaGravacao(pojo);
	}

	private void preencheCodigo(Pojo pojo) {
		// An existing code is kept; the generator's number is narrowed with intValue before it is
		// stored.
		if (pojo.getCodigo() == null) {
			pojo.setCodigo(getGeradorCodigoSolicitacaoRemessa().proximo().intValue());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ats.framework.model.bo.impl.GenericBO#valida(com.ats.framework.model.pojo
	 * .BasePojo)
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// Missing fields and the empty-item error collect in one message list, so a single valida
		// call reports all of them together; true is returned only when that call does not throw.
		final ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo("Filial solicitante", pojo.getFilialOrigem())
			.naoNulo("Filial solicitada", pojo.getFilialDestino())
			.naoNulo("Data da solicitação", pojo.getDataSolicitacao())
			.naoNulo("Usuário", pojo.getUsuario());
		if (NullUtil.isEmpty(pojo.getItens())) {
			msg.adicionarErro("Informe pelo menos um item para gravar a solicitação.");
		}
		validation.valida();
		return true;
	}
	
	@Override
	public void alteraManual(Pojo pojo){
		// Writes the request as given, without defaults, item back-links, validation or code
		// generation.
		getDao().altera(pojo);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#criaTransferencia(com.ats.estoque.model.pojo.SolicitacaoRemessa, java.lang.String)
	 */
	@Override
	public void criaTransferencia(SolicitacaoRemessa solicitacao, String historico) {
		// The whole request becomes one transfer holding one line per request item, and historico
		// becomes the transfer's observation.
		TransferenciaEstoque transferencia = criaTransferencia(); 

		preencheCabecalhoTransferencia(transferencia, solicitacao, historico);
		criaItensTransferencia(transferencia, solicitacao);
		gravaTransferencias(solicitacao);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#criaTransferencia(com.ats.estoque.model.pojo.SolicitacaoRemessaItem)
	 */
	@Override
	public void criaTransferencia(SolicitacaoRemessaItem solicitacaoItem){
		// Only this item goes into the new transfer, with no observation; the item must already be
		// linked to its request, because the header and the saving both read that parent.
		TransferenciaEstoque transferencia = criaTransferencia();

		preencheCabecalhoTransferencia(transferencia, solicitacaoItem.getSolicitacaoRemessa(), null);

		criaItemTransferencia(transferencia, solicitacaoItem);
		
		gravaTransferencias(solicitacaoItem.getSolicitacaoRemessa());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#buscaDadosListagemSolicitacaoMercadoria(com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter)
	 */
	@Override
	public List<SolicitacaoRemessaMestre> buscaDadosListagemSolicitacaoMercadoria(ListagemSolicitacaoMercadoriaFilter filtro) {
		List<SolicitacaoRemessaMestre> solicitacaoMestre = ((SolicitacaoRemessaDAO) getDao()).buscaDadosListagemSolicitacaoMercadoria(filtro);
		// Sorting happens in memory after the DAO query, on the codigoSolicitacao property.
		CollectionUtil.ordenaPor(solicitacaoMestre, "codigoSolicitacao");
		return solicitacaoMestre;
	}
	
	private void preencheCabecalhoTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao, String historico) {
		transferencia.setDataTransferencia(DateUtil.getDataAtual());
		// Origin and destination are swapped: the requested branch ships to the requesting one.
		// Example: branch A requests from branch B, so the transfer goes from B to A.
		transferencia.setFilialDestino(solicitacao.getFilialOrigem());
		transferencia.setFilialOrigem(solicitacao.getFilialDestino());
		transferencia.setObservacao(historico);
		transferencia.setStatusTransferencia(StatusTransferencia.ABERTA);
		transferencia.setUsuarioOrigem(getAcessoService().getUsuario());
		// criaTransferencia() already creates this set; the null check only matters for a transfer
		// built elsewhere.
		if(transferencia.getSolicitacoes() == null){
			transferencia.setSolicitacoes(new HashSet<>());
		}
		transferencia.getSolicitacoes().add(solicitacao);
		// A transfer already on the request is kept, so the request keeps pointing at its first
		// transfer.
		if(solicitacao.getTransferencia() == null){
			solicitacao.setTransferencia(transferencia);
		}
	}
	
	private void criaItensTransferencia(TransferenciaEstoque transferencia, SolicitacaoRemessa solicitacao) {
		for (SolicitacaoRemessaItem solicitacaoItem : NullUtil.setNotNull(solicitacao.getItens())) {
			criaItemTransferencia(transferencia, solicitacaoItem);
		}
	}
	
	private void criaItemTransferencia(TransferenciaEstoque transferenciaEstoque, SolicitacaoRemessaItem solicitacaoItem) {
		TransferenciaEstoqueItem transferenciaItem = criaTransEstoqueItem();
		transferenciaItem.setTransferenciaEstoque(transferenciaEstoque);
		transferenciaItem.setGrade(solicitacaoItem.getGrade());
		// The request item's item is cast to Produto, so an item of any other type throws
		// ClassCastException here.
		transferenciaItem.setProduto((Produto) solicitacaoItem.getItem());
		// Quantity and converted quantity both get the desired quantity as a double, with no unit
		// conversion; NullUtil.doubleNotNull handles a missing desired quantity.
		Double quantidadeDesejada = solicitacaoItem.getQuantidadeDesejada() == null ? null : solicitacaoItem.getQuantidadeDesejada().doubleValue();
		transferenciaItem.setQuantidade(NullUtil.doubleNotNull(quantidadeDesejada));
		transferenciaItem.setQuantidadeConvertida(NullUtil.doubleNotNull(quantidadeDesejada));
		transferenciaItem.setUnidade(solicitacaoItem.getUnidade());
		// Linking the request item to its transfer item makes validaExclusaoSolicitacaoAvulsa
		// treat that item as approved, which blocks later deletion of the request.
		solicitacaoItem.setTransferenciaEstoqueItem(transferenciaItem);
		// Relies on the item list that criaTransferencia() creates; a transfer with null items
		// would throw here.
		transferenciaEstoque.getItens().add(transferenciaItem);
	}
	
	private void gravaTransferencias(SolicitacaoRemessa solicitacao) {
		// The transfer is reached through the request, which is why the header step links the
		// request to it.
		getTransferenciaEstoqueBO().gravaTransferenciasDaSolicitacao(solicitacao);
	}
	
	private TransferenciaEstoque criaTransferencia() {
		TransferenciaEstoque transferencia = new TransferenciaEstoque();
		transferencia.setItens(new ArrayList<>());
		transferencia.setSolicitacoes(new HashSet<>());
		return transferencia;
	}

	private TransferenciaEstoqueItem criaTransEstoqueItem() {
		return new TransferenciaEstoqueItem();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#buscaSolicitacaoItemPeloId(java.lang.Long)
	 */
	@Override
	public SolicitacaoRemessaItem buscaSolicitacaoItemPeloId(Long solicitacaoRemessaItemId) {
		return getSolicitacaoRemessaDAO().buscaSolicitacaoRemessaItem(solicitacaoRemessaItemId);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#buscaDadosDespachoMercadoria(com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter)
	 */
	@Override
	public List<DespachoMercadoriaMestre> buscaDadosDespachoMercadoria(DespachoMercadoriaFilter filtro) {
		return getSolicitacaoRemessaDAO().buscaDadosDespachoMercadoria(filtro);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#retornaItens(java.util.List)
	 */
	@Override
	public List<SolicitacaoRemessaItem> retornaItens(List<Long> solicitacoesItem) {
		// Callers get an empty list instead of null when the DAO finds nothing.
		return NullUtil.listNotNull(getSolicitacaoRemessaDAO().retornaItens(solicitacoesItem));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#executaFlush()
	 */
	@Override
	public void executaFlush() {
		flush();
	}
	
	@SuppressWarnings("unchecked")
	private SolicitacaoRemessaDAO<SolicitacaoRemessa> getSolicitacaoRemessaDAO() {
		// Unchecked cast of the generic DAO to the request DAO type, used by every query below.
		return (SolicitacaoRemessaDAO<SolicitacaoRemessa>) getDao();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#limpaHistorioTransferenciaEstoqueSeNecessario(java.util.List)
	 */
	@Override
	public void limpaHistorioTransferenciaEstoqueSeNecessario(List<SolicitacaoRemessa> solicitacoes) {
		if(!NullUtil.isEmpty(solicitacoes)) {
			for(SolicitacaoRemessa solicitacao : solicitacoes) {
				TransferenciaEstoque transferencia = solicitacao.getTransferencia();
				if(transferencia != null) {
					// Accents are removed and the text is lowercased before the match, so
					// "Transferência gerada para o pedido 12" matches as well as the unaccented
					// form.
					String obs = StringUtil.removeAcentos(NullUtil.stringNotNull(transferencia.getObservacao()));
					if(!NullUtil.isEmpty(obs) && obs.trim().toLowerCase().contains("transferencia gerada para o pedido")) {
						transferencia.setObservacao(null);
						// Only the observation is cleared; the change is saved through
						// alteracaoDireta on the transfer BO.
						getTransferenciaEstoqueBO().alteracaoDireta(transferencia);
					}
				}
			}
		}
	}
	
	@Override
	public Boolean contemDespacho(Pojo pojo) {
		// Delegates to the DAO and passes the answer through NullUtil.booleanNotNull.
		return NullUtil.booleanNotNull(getSolicitacaoRemessaDAO().contemDespacho(pojo));
	}
	
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacao(Long idSolicitacao) {
		return getSolicitacaoRemessaDAO().buscaDadosSolicitacao(idSolicitacao);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#buscaDadosSolicitacaoPelaReserva(java.lang.Long)
	 */
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaReserva(Long idReserva) {
		return getSolicitacaoRemessaDAO().buscaDadosSolicitacaoPelaReserva(idReserva);
	}
	
	/** (non-Javadoc)
	 * @see com.ats.estoque.model.bo.SolicitacaoRemessaBO#buscaDadosSolicitacaoPelaTransferenciaPedido(java.lang.Long, java.lang.Integer)
	 */
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaTransferenciaPedido(Long idTransferencia, Integer codigoPedido) {
		return getSolicitacaoRemessaDAO().buscaDadosSolicitacaoPelaTransferenciaPedido(idTransferencia, codigoPedido);
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException so that a missing setup shows up as a clear
		// error.
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the transferenciaEstoqueBO
	 */
	public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
		// Same fail-fast check as the access service, here for the transfer BO used to save and
		// edit transfers.
		if (this.transferenciaEstoqueBO == null) {
			throw new ConfigurationException("BO de transferencia estoque não configurado.");
		}
		return transferenciaEstoqueBO;
	}

	/**
	 * @param transferenciaEstoqueBO
	 *            the transferenciaEstoqueBO to set
	 */
	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	/**
	 * @return the geradorCodigoSolicitacaoRemessa
	 */
	public GeradorNumerico getGeradorCodigoSolicitacaoRemessa() {
		// Only reached from preencheCodigo when a request has no code, so a missing generator
		// shows up only at that point.
		if (geradorCodigoSolicitacaoRemessa == null) {
			throw new ConfigurationException("Gerador de código de solicitação remessa não configurado.");
		}
		return geradorCodigoSolicitacaoRemessa;
	}

	/**
	 * @param geradorCodigoSolicitacaoRemessa the geradorCodigoSolicitacaoRemessa to set
	 */
	public void setGeradorCodigoSolicitacaoRemessa(GeradorNumerico geradorCodigoSolicitacaoRemessa) {
		this.geradorCodigoSolicitacaoRemessa = geradorCodigoSolicitacaoRemessa;
	}
}
