/*
 * Coordinates cancelling the billing of orders and fiscal notes by handing lookups and
 * cancellations to setter-injected services and BOs. Lookup methods fetch an order, a note or a
 * note-order relation, then pass it through the private inicializa overloads, which prepare it for
 * display down to the encerramento's payment forms and generated cash entries. Cancelling either
 * cancels the whole order through the cancellation service, after checking for commission
 * statement links, or cancels each given note according to its concrete type and flushes after
 * each one. Two predicate checks let the caller decide whether to move to note cancellation and
 * whether to ask for a cancellation reason.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.facade.CancelamentoFaturamentoFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.ats.venda.service.faturamento.SolicitacaoRemessaPedidoService;
import com.google.common.base.Predicate;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CancelamentoFaturamentoFacadeImpl implements CancelamentoFaturamentoFacade {
	
	private static final Logger logger = Logger.getLogger(CancelamentoFaturamentoFacadeImpl.class);
	
	/**
	 * Dependencies are set through the setters and read only through the getters, and each getter
	 * throws ConfigurationException when its field is still null, so a missing setter surfaces at
	 * first use, not at wiring time.
	 */
	private CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
	private SolicitacaoRemessaPedidoService solicitacaoRemessaPedidoService;
	
	/**
	 * Rejects a null number before any query runs. The order found is initialized together with
	 * its encerramento, and a null result from the service is returned unchanged because
	 * inicializa skips null.
	 */
	@Override
	public DoctoPedidoDevolucao buscaPedido(final Integer numeroVenda, TipoPedidoCancelaFaturamento tipoPedido, Filial filial) {
		
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaPedido(")
				.append(numeroVenda).append(")").toString());
		}
		
		if(numeroVenda == null) {
			throw new ValidationException("Nº do pedido não informado. Informe este número e tente novamente.");
		}
			
		final DoctoPedidoDevolucao pedido = getDoctoPedidoDevolucaoNotaService().buscaPedido(numeroVenda, tipoPedido, filial);
		
		inicializa(pedido);
		
		return pedido;
	}

	/**
	 * The note is prepared for display, and when it is a DocumentoSaida its encerramento
	 * collections are initialized too; a null result passes through.
	 */
	@Override
	public DocumentoFiscal buscaNotaParaCancelar(String numeroNota, String serie) {
		final DocumentoFiscal documento = getDocumentoFiscalBO().buscaDocumentoParaCancelar(numeroNota, serie);

		inicializa(documento);
		
		return documento;
	}

	
	/**
	 * The argument is replaced by the instance that buscaPedido returns, so the statement check
	 * and the cancellation both work on that instance. The check runs first, so an activation
	 * linked to a statement aborts before cancela is called.
	 */
	@Override
	public void cancelaFaturamento(DoctoPedidoDevolucao pedido) {		
		
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancelaFaturamento(")
				.append(pedido).append(")").toString());
		}
		
		pedido = getDoctoPedidoDevolucaoNotaService().buscaPedido(pedido);
		
		verificaExistenciaItemExtrato(pedido);
		
		getCancelamentoDoctoPedidoDevolucaoService().cancela(pedido);
	}

	/**
	 * Throws on the first statement item found in any activation, naming that item's id. Orders
	 * with no activations pass without any exception.
	 */
	protected void verificaExistenciaItemExtrato(DoctoPedidoDevolucao pedido) {
		if(NullUtil.isEmpty(pedido.getAtivacoesServicos())) {
			return;
		}
		
		// a primeira ativação vinculada a um item de extrato impede a operação
		for(AtivacoesServicos ativacoes : pedido.getAtivacoesServicos()) {
			for(ItemExtratoComissao itemExtrato : NullUtil.collectionNotNull(ativacoes.getItemExtrato())) {
				throw new ValidationException(MessageFormat.format("A operação não poderá ser realizada, pois existe ativação de serviço que está vinculado ao extrato de contestação \"{0}\" .", itemExtrato.getId()));
			}
		}
	}
	
	/**
	 * An empty or null note collection falls back to cancelling the whole order. Otherwise each
	 * note is dispatched by type: DocumentoSaida is cancelled fully or partially according to
	 * completo, DocumentoProprioEntrada has its billing cancelled, other entry notes raise
	 * UnsupportedOperationException and any other type raises ValidationException. An exception
	 * stops the loop at that note.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void cancelaFaturamento(DoctoPedidoDevolucao pedido, final Collection<DocumentoFiscal> notas, boolean completo, boolean excluirNotaManualFisicamente) {
		if(NullUtil.isEmpty(notas)) {
			cancelaFaturamento(pedido);
			return;
		}
		
		for(DocumentoFiscal nota : notas) {
			// The type checks below run on the instance returned by busca, not on the one the
			// caller passed.
			nota = getDocumentoFiscalBO().busca(nota);
			
			if(nota instanceof DocumentoSaida) {
				if(completo) {
					getDocumentoSaidaBO().cancelaCompleto((DocumentoSaida)nota, excluirNotaManualFisicamente);
				}
				else {
					getDocumentoSaidaBO().cancela((DocumentoSaida)nota, excluirNotaManualFisicamente);
				}
			}
			else if(nota instanceof DocumentoEntrada) {
				if(nota instanceof DocumentoProprioEntrada) {
					getDocumentoProprioEntradaBO().cancelaFaturamento((DocumentoProprioEntrada)nota);
				}
				else {
					throw new UnsupportedOperationException("O cancelamento deste tipo de nota não foi implementado.");
				}
			}
			else {
				throw new ValidationException("Cancelamento deste tipo de nota não suportado.");
			}
			
			// Flushes after every note, not once at the end; the fiscal BO must also implement
			// FlushingBO or the cast throws ClassCastException.
			FlushingBO.class.cast(getDocumentoFiscalBO()).flush();
		}
	}

	
	
	/**
	 * Runs the note cancellation above, then changes the service order status only when the whole
	 * order was cancelled, that is completo is set or no notes were given. Example: completo false
	 * with two notes leaves the status unchanged; completo false with no notes updates it. pedido
	 * is cast to OrdemServico, so this overload needs an order of that type.
	 */
	@Override
	public void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas,
								   boolean completo, final StatusCancelamentoOrdemServico status, Intervencao motivoRecusa, 
								   boolean excluirNotaManualFisicamente) {
		cancelaFaturamento(pedido, notas, completo, excluirNotaManualFisicamente);
		
		if(completo || NullUtil.isEmpty(notas)) {
			getOrdemServicoBO().alteraStatusCancelamentoOrdemServico((OrdemServico) pedido, status, motivoRecusa);
		}
	}

	/**
	 * Delegates straight to the cancellation service; unlike the lookups, the result is not
	 * initialized.
	 */
	@Override
	public Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> buscaIntegracao(DoctoPedidoDevolucao pedido) {
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em buscaIntegracao(")
				.append(pedido).append(")").toString());
		}
		
		return getCancelamentoDoctoPedidoDevolucaoService().getInformacoesIntegracaoRetaguarda(pedido);
	}

	/**
	 * Each returned output note is initialized the same way as the result of
	 * buscaNotaParaCancelar.
	 */
	@Override
	public Collection<DocumentoSaida> buscaDocumentosSaida(DoctoPedidoDevolucao pedido) {
		final Collection<DocumentoSaida> notas = getDocumentoSaidaBO().notasPedidoCancelamentoFat(pedido);
		
		inicializaDocumentosSaida(notas);
		
		return notas;
	}
	
	/**
	 * Same preparation as buscaDocumentosSaida, but for several orders, through the BO's query for
	 * incomplete notes.
	 */
	public Collection<DocumentoSaida> buscaDocumentosSaidaSemNF(Collection<DoctoPedidoDevolucao> pedidos) {
		final Collection<DocumentoSaida> notas = getDocumentoSaidaBO().notasIncomplPedidoCancelamentoFat(pedidos);
		inicializaDocumentosSaida(notas);
		return notas;
	}
	
	/**
	 * Every order in the relation and then every note is initialized before it is returned.
	 */
	@Override
	public RelacaoNotaPedido buscaRelacaoNotaPedido(DoctoPedidoDevolucao pedido) {
		final RelacaoNotaPedido relacao = getDocumentoSaidaBO().relacaoNotaPedido(pedido);
		
		inicializa(relacao);
		
		return relacao;
	}
	
	/**
	 * Output notes get the relation built by the BO, already initialized; entry notes get a new
	 * relation whose only note is themselves; any other type, null included, gets a new
	 * RelacaoNotaPedido with nothing set.
	 */
	@Override
	public RelacaoNotaPedido buscaRelacaoNotaPedido(DocumentoFiscal nota) {
		
		RelacaoNotaPedido relacao = new RelacaoNotaPedido();
		
		if(nota instanceof DocumentoSaida) {
			relacao = getDocumentoSaidaBO().relacaoNotaPedido((DocumentoSaida)nota);
			
			inicializa(relacao);
		}
		else if(nota instanceof DocumentoEntrada) {
			relacao.setNotas(CollectionUtil.setOf(nota));
		}
		
		return relacao;
	}
	
	/**
	 * Multi-order version of the relation lookup; it uses the BO's query for incomplete notes and
	 * initializes the result the same way.
	 */
	@Override
	public RelacaoNotaPedido buscaRelacaoNotaIncomplPedido(Collection<DoctoPedidoDevolucao> pedidos) {
		final RelacaoNotaPedido relacao = getDocumentoSaidaBO().relacaoNotaIncomplPedido(pedidos);
		
		inicializa(relacao);
		
		return relacao;
	}

	/**
	 * The raw cast lets the DocumentoSaida collection reach the overload that takes
	 * DocumentoFiscal; the notes are already initialized by buscaDocumentosSaida.
	 */
	@Override
	public boolean deveRedirecionarParaCancelamentoNota(DoctoPedidoDevolucao pedido) {
		//1. busca as notas de saída relacionadas a este pedido.
		final Collection<DocumentoSaida> docs = buscaDocumentosSaida(pedido);
		
		return deveRedirecionarParaCancelamentoNota((Collection)docs);
	}
	
	/**
	 * True when at least one note is not a manual output note, is not an NFe rejected without an
	 * access key, and has an NFe whose status isEnviada accepts. Example: a manual DocumentoSaida
	 * with a sent NFe gives false, and the same note with notaManual false gives true.
	 */
	@Override
	public boolean deveRedirecionarParaCancelamentoNota(Collection<DocumentoFiscal> docs) {
		//2. se não houver notas, então não há nota para redirecionar.
		if(NullUtil.isEmpty(docs)) {
			return false;
		}
		//3. monta predicado para pesquisa de notas entregues.
		if(CollectionUtil.existe(docs, new Predicate<DocumentoFiscal>() {
				@Override
				public boolean apply(DocumentoFiscal doc) {
					//1. verifica se nota é notaFiscalExternaManual.
					if(doc instanceof DocumentoSaida && NullUtil.booleanNotNull(DocumentoSaida.class.cast(doc).getNotaManual())) {
						return false;
					}
					//2. verifica se possui NFE.
					final NotaFiscalEletronica nfe = doc == null ? null: doc.getNotaFiscalEletronica();
					
					//2.1 verifica se foi rejeitada antes da autorização.
					if(nfe != null && nfe.getStatusInterno() == StatusInternoNFe.REJEITADA && NullUtil.isEmpty(nfe.getChaveAcesso())) {
						// Checked before isEnviada, so a rejected NFe without an access key is
						// excluded whatever isEnviada returns for REJEITADA.
						return false;
					}
					//3. verifica se NFE está numa situação de já ter sido enviada à Sefaz.
					if(nfe != null && StatusInternoNFe.isEnviada(nfe.getStatusInterno())) {
						return true;
					}
					return false;
				}
		})) {
			//4. a nota existe, então retornamos verdadeiro.
			return true;
		}
		//não há notas não entregues, então não deve redirecionar.
		return false;
	}
	
	/**
	 * Only checks whether any incomplete output note exists for the orders; unlike the
	 * single-order variant, no NFe status is examined.
	 */
	@Override
	public boolean deveRedirecionarParaCancelamentoNotaIncompl(Collection<DoctoPedidoDevolucao> pedidos) {
		//1. busca as notas de saída relacionadas a este pedido.
		final Collection<DocumentoSaida> docs = buscaDocumentosSaidaSemNF(pedidos);
		
		return !NullUtil.isEmpty(docs);
	}
	
	/**
	 * True when some note has an NFe with a sent status, is not rejected without an access key,
	 * and, if it is a DocumentoSaida, is neither manual nor a service note. Example: a non-manual
	 * product DocumentoSaida with a sent NFe gives true; the same note flagged manual gives false,
	 * so the reason screen is skipped.
	 */
	@Override
	public boolean deveRequisitarMotivo(final Collection<DocumentoFiscal> notas) {
		//1. se não existe nota, retorna falso.
		if(NullUtil.isEmpty(notas)) {
			return false;
		}
		//2. verifica se a nota foi emitida e está autorizada, e não é uma notaManual, caso seja é desnecessário pedir o motivo de cancelamento e pulamos a tela.
		if(CollectionUtil.existe(notas, new Predicate<DocumentoFiscal>() {
			@Override
			public boolean apply(DocumentoFiscal doc) {
				//1. verifica se a nota foi emitida.
				if(doc == null || doc.getNotaFiscalEletronica() == null || !StatusInternoNFe.isEnviada(doc.getNotaFiscalEletronica().getStatusInterno())) {
					return false;
				}
				
				//1.1 verifica se foi rejeitada antes da autorização.
				final NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
				
				if(nfe.getStatusInterno() == StatusInternoNFe.REJEITADA && NullUtil.isEmpty(nfe.getChaveAcesso())) {
					return false;
				}
				//2. verifica se é uma nota manual.
				if(doc instanceof DocumentoSaida) {
					DocumentoSaida docSaida = DocumentoSaida.class.cast(doc);
					//2.1. se for manual, então retorna falso.
					if(NullUtil.booleanNotNull(docSaida.getNotaManual())) {
						return false;
					}
					//2.2. verifica se é nota de serviço, caso seja retorna falso.
					if(getDocumentoSaidaBO().isNotaServico(docSaida)) {
						return false;
					}
					//2.3. retorna verdadeiro, pois esta é uma nota de produto.
					return true;
				}
				//3. por padrão, retornamos verdadeiro.
				return true;
			}
		})) {
			//4. a nota existe, então pedimos o motivo de cancelamento.
			return true;
		}
		return false;
	}

	/**
	 * Plain delegation; the coupon is returned without initialization.
	 */
	@Override
	public CupomFiscal buscaCupomFiscalVinculaAoPedido(DoctoPedidoDevolucao pedido) {
		return getDoctoPedidoDevolucaoNotaService().buscaCupomFiscalVinculado(pedido);
	}
	
	@Override
	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(
			DoctoPedidoDevolucao pojo) {
		return getDoctoPedidoDevolucaoNotaService().solicitacoesPedidoDespachadas(pojo);
	}
	
	/**
	 * Delegates to the only use of the remessa service in this class.
	 */
	@Override
	public List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido) {
		return getSolicitacaoRemessaPedidoService().listaCodigosSolicitacoesMovimentadas(pedido);
	}
	
	/**
	 * Null is ignored. Output notes also get their encerramento initialized after the fiscal BO
	 * prepares the note itself.
	 */
	private void inicializa(DocumentoFiscal documento) {
		if(documento == null) {
			return;
		}
		//1. inicializa.
		getDocumentoFiscalBO().inicializaParaExibicao(documento);
		//2. inicializa o encerramento.
		if(documento instanceof DocumentoSaida) {
			inicializa(DocumentoSaida.class.cast(documento).getEncerramento());
		}
	}

	/**
	 * Null is ignored. The service prepares the common fields first, then the order's encerramento
	 * is initialized.
	 */
	private void inicializa(DoctoPedidoDevolucao pedido) {
		if(pedido == null) {
			return;
		}
		//1. inicializa alguns campos comuns.
		getDoctoPedidoDevolucaoNotaService().inicializaParaExibicao(pedido);
		//2. inicializa o encerramento.
		inicializa(pedido.getEncerramento());
	}

	/**
	 * Initializes the payment forms and generated cash entries of the encerramento; a null
	 * encerramento is ignored.
	 */
	private void inicializa(Encerramento ence) {
		if(ence == null) {
			return;
		}
		PersistentUtil.inicializa(ence.getFormasPagamento());
		PersistentUtil.inicializa(ence.getCaixasGerados());
	}
	
	/**
	 * Used for the notes of a RelacaoNotaPedido through a raw cast, which only this overload
	 * accepts.
	 */
	private void inicializa(Collection<DocumentoFiscal> notas) {
		if(NullUtil.isEmpty(notas)) {
			return;
		}
		for(DocumentoFiscal nota : notas) {
			inicializa(nota);
		}
	}

	/**
	 * Needs a different name from the Collection<DocumentoFiscal> overload because both would have
	 * the same signature after erasure.
	 */
	private void inicializaDocumentosSaida(Collection<DocumentoSaida> notas) {
		if(NullUtil.isEmpty(notas)) {
			return;
		}
		for(DocumentoSaida nota : notas) {
			inicializa(nota);
		}
	}

	/**
	 * Handles the orders of a RelacaoNotaPedido one by one, each through the single-order
	 * overload.
	 */
	private void inicializa(Set<DoctoPedidoDevolucao> pedidos) {
		if(NullUtil.isEmpty(pedidos)) {
			return;
		}
		for(DoctoPedidoDevolucao ped : pedidos) {
			inicializa(ped);
		}
	}

	/**
	 * Needs a non-null relation; orders are initialized before notes.
	 */
	private void inicializa(RelacaoNotaPedido relacao) {
		inicializa(relacao.getPedidos());
		inicializa((Collection) relacao.getNotas());
	}
	
	/*
	 * ========================================
	 *  G E T   /   S E T
	 * ========================================
	 */
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if(documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documentos fiscais não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if(documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * Used only for DocumentoProprioEntrada notes during cancellation.
	 */
	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if(documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de documento próprio de entrada não informado.");
		}
		return documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	/**
	 * Used only by the overload that updates the service order's cancellation status.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if(ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
		if(doctoPedidoDevolucaoNotaService == null) {
			throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
		}
		return doctoPedidoDevolucaoNotaService;
	}

	public void setDoctoPedidoDevolucaoNotaService(DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
		this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
	}

	public CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> getCancelamentoDoctoPedidoDevolucaoService() {
		if(cancelamentoDoctoPedidoDevolucaoService == null) {
			throw new ConfigurationException("CancelamentoDoctoPedidoDevolucaoService não informado.");
		}
		return cancelamentoDoctoPedidoDevolucaoService;
	}

	public void setCancelamentoDoctoPedidoDevolucaoService(CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService) {
		this.cancelamentoDoctoPedidoDevolucaoService = cancelamentoDoctoPedidoDevolucaoService;
	}

	public SolicitacaoRemessaPedidoService getSolicitacaoRemessaPedidoService() {
		if(solicitacaoRemessaPedidoService == null) {
			throw new ConfigurationException("Serviço de solicitação de remessa de pedido não foi informado.");
		}
		return solicitacaoRemessaPedidoService;
	}

	public void setSolicitacaoRemessaPedidoService(
			SolicitacaoRemessaPedidoService solicitacaoRemessaPedidoService) {
		this.solicitacaoRemessaPedidoService = solicitacaoRemessaPedidoService;
	}
	
	
}
