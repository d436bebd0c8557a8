/*
 * Cancels a sale or return document by undoing, in order, what it produced: generated credits,
 * serial numbers, stock records, cash movements on the document and on its linked invoices,
 * payment forms, telephony activations, shipment-request reservations and stock-reservation
 * write-offs, and then saves it as cancelled. The document's Encerramento is state shared by the
 * steps. Several steps detach part of it before deleting that part, and cancelaFaturamento finally
 * clears it, so steps that read it must run first. Payment forms are handled through a factory
 * that picks a per-form service, which both cancels the form and supplies its back-office
 * integration information. Collaborators are injected through setters, and most getters throw
 * ConfigurationException when theirs is missing.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;
import com.ats.venda.service.faturamento.ReservaEstoquePedidoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Pojo narrows the document type, and the same type flows into the item-stock service and the
 * document BO so their generic signatures line up.
 */
public class CancelamentoDoctoPedidoDevolucaoServiceImpl<Pojo extends DoctoPedidoDevolucao> implements
		CancelamentoDoctoPedidoDevolucaoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoDoctoPedidoDevolucaoServiceImpl.class);

	private PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService;
	private SeriaisService<RelacaoSerial> seriaisService;
	/**
	 * Chooses, for each payment form, the service able to cancel it; it is used both when
	 * cancelling and when building integration information.
	 */
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private CreditoBO<Credito> creditoBO;
	private DoctoPedidoDevolucaoBO<Pojo> doctoPedidoDevolucaoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO;
	private ReservaEstoquePedidoService reservaEstoquePedidoService;

	@Override
	public Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> getInformacoesIntegracaoRetaguarda(
			final Pojo pojo) {
		// A null document fails validation before any BO is queried.
		new ValidationDSL().naoNulo("Pedido", pojo).validaParametros();

		// Uses the encerramento of the first linked invoice when one exists, otherwise the
		// document's own.
		final Encerramento encerramento = retornaEncerramentoPedidoOuNota(pojo);
		final Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> retorno = new ArrayList<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>>();

		// With no encerramento or no payment forms the result is an empty, modifiable list, never
		// null.
		if ((encerramento == null) || NullUtil.isEmpty(encerramento.getFormasPagamento())) {
			return retorno;

		} else {

			for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
				InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> info = getCancelamentoService(forma)
						.getInformacaoIntegracaoRetaguarda(forma);

				// Cash payments whose encerramento generated cash movements are flagged; other
				// forms keep what their own service reported.
				if ((forma instanceof PagamentoPedidoDinheiro) && (!NullUtil.isEmpty(forma.getEncerramento()
						.getCaixasGerados())))
					info.setGerouCaixa(true);

				retorno.add(info);
			}

			return retorno;
		}
	}

	/**
	 * Deletes each activation and then detaches the list, so the document saved as cancelled no
	 * longer references them.
	 */
	private void cancelaAtivacoesTelefonia(final Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getAtivacoesServicos())) {
			for (AtivacoesServicos ativacoes : pojo.getAtivacoesServicos())
				getAtivacoesServicosBO().exclui(ativacoes);

			pojo.setAtivacoesServicos(null);
		}
	}

	/**
	 * Only the first invoice returned is used. With two linked notas, the second one's
	 * encerramento is ignored here, although cancelaCaixaNF still processes both.
	 */
	private Encerramento retornaEncerramentoPedidoOuNota(final Pojo pojo) {
		Encerramento retorno = null;
		final Collection<DocumentoSaida> docSaida = getDocumentoSaidaBO().notasPedidoCancelamentoFat(pojo);

		if (null != docSaida && docSaida.size() > 0) {
			for (final Iterator iterator = docSaida.iterator(); iterator.hasNext();) {
				DocumentoSaida doc = (DocumentoSaida) iterator.next();
				retorno = doc.getEncerramento();
				break;
			}

		} else {
			retorno = pojo.getEncerramento();
		}

		return retorno;
	}

	@Override
	public void cancela(final Pojo pojo) {

		// Credits run before cancelaFaturamento, which detaches the encerramento; after that,
		// cancelaCreditos would find nothing to remove.
		cancelaCreditos(pojo);
		cancelaSeriais(pojo);
		cancelaEstoque(pojo);
		cancelaFaturamento(pojo);
		cancelaAtivacoesTelefonia(pojo);
		desfazReservaSolicitacaoRemessa(pojo);
		desamaraSolicitacaoRemessaDoPedido(pojo);
		// The write-off is keyed by id, the runtime class's canonical name and filial, so a
		// subclass instance is looked up under its own class name.
		getReservaEstoquePedidoService().excluiBaixaReservaEstoque(pojo.getId(), pojo.getClass().getCanonicalName(),
				pojo.getFilial());
		// Saving last means the persisted state includes every detachment made by the earlier
		// steps.
		getDoctoPedidoDevolucaoBO().salvaCancelado(pojo);
	}

	/**
	 * Cancela apenas o que for financeiro do documento, cancelando o caixa, formas de
	 * pagamento.
	 * 
	 * @param pojo Documento.
	 */
	@Override
	public void cancelaFinanceiro(final Pojo pojo) {
		// Unlike cancelaFaturamento, this leaves invoice cash movements untouched, and the
		// encerramento stays attached together with its reattached payment forms.
		cancelaCaixa(pojo);
		cancelaFormasPagamento(pojo);
	}

	/**
	 * Cash movements are removed before payment forms. The forms and the encerramento are detached
	 * only at the end, after both kinds of removal.
	 */
	protected void cancelaFaturamento(final Pojo pojo) {
		cancelaCaixa(pojo);
		cancelaCaixaNF(pojo);
		cancelaFormasPagamento(pojo);

		if (pojo.getEncerramento() != null) {
			// cancelaFormasPagamento always reattaches the original forms, so they have to be
			// cleared explicitly here.
			pojo.getEncerramento().setFormasPagamento(null);
			pojo.setEncerramento(null);
		}
	}

	private void cancelaFormasPagamento(final Pojo pojo) {
		// Cupom fiscal documents skip payment-form cancellation here, but cancelaCaixa still
		// removes their cash movements when their encerramento is an EncerramentoPedido.
		if (pojo instanceof CupomFiscal)
			return;

		final Encerramento encerramento = pojo.getEncerramento();

		cancelaFormasPagamento(encerramento);
	}

	private void cancelaFormasPagamento(final Encerramento encerramento) {
		if ((encerramento == null) || NullUtil.isEmpty(encerramento.getFormasPagamento())) {
			logger.debug("Nenhuma forma de pagamento a cancelar.");
			return;
		}

		// Copying into an insertion-ordered set keeps the iteration independent of the detached
		// collection; duplicate forms are cancelled only once.
		final Set<FormaPagamentoPedido> formas = new LinkedHashSet<>(encerramento.getFormasPagamento());
		try {
			// The encerramento carries no forms while the per-form services run.
			encerramento.setFormasPagamento(null);
			for (final FormaPagamentoPedido forma : formas) {
				getCancelamentoService(forma).cancela(forma);
			}
		} catch (RuntimeException e) {
			logger.error("Erro ao cancelar as formas de pagamento", e);
			throw e;
		} finally {
			// This also runs on success, so the forms always end up reattached; callers that need
			// them gone clear them afterwards.
			encerramento.setFormasPagamento(formas);
		}
	}

	protected void cancelaCaixa(final Pojo pojo) {
		// Only an EncerramentoPedido records generated cash movements; any other encerramento, or
		// none, leaves nothing to do.
		if ((!(pojo.getEncerramento() instanceof EncerramentoPedido)))
			return;

		final EncerramentoPedido encerramento = (EncerramentoPedido) pojo.getEncerramento();
		final Set<MovimentoCaixa> caixas = encerramento.getCaixasGerados();

		if (NullUtil.isEmpty(caixas))
			return;

		try {
			encerramento.setCaixasGerados(null);

			// The BO decides for each movement whether it is deleted or reversed.
			for (final MovimentoCaixa mov : caixas) {
				getMovimentoCaixaBO().excluiOuEstorna(mov);
			}
		} catch (Throwable e) {
			// Restaura os caixas gerados em caso de falha
			encerramento.setCaixasGerados(caixas);
			throw e;
		}

		encerramento.setCaixasGerados(null);
	}

	private void cancelaCaixaNF(final Pojo pojo) {
		// Only a Pedido is checked for invoices. Each linked nota's cash movements go through the
		// same detach-then-delete pattern as cancelaCaixa, and notas without movements are
		// skipped.
		if (pojo instanceof Pedido) {
			final Collection<DocumentoSaida> docSaida = getDocumentoSaidaBO()
					.notasPedidoCancelamentoFat((Pedido) pojo);

			if (null != docSaida && docSaida.size() > 0) {

				for (final Iterator iterator = docSaida.iterator(); iterator.hasNext();) {
					DocumentoSaida doc = (DocumentoSaida) iterator.next();
					final Encerramento encerramento = doc.getEncerramento();
					final Set<MovimentoCaixa> caixas = encerramento.getCaixasGerados();

					if (NullUtil.isEmpty(caixas))
						continue;

					try {
						encerramento.setCaixasGerados(null);

						for (final MovimentoCaixa mov : caixas) {
							getMovimentoCaixaBO().excluiOuEstorna(mov);
						}
					} catch (Throwable e) {
						// Restaura os caixas gerados em caso de falha
						encerramento.setCaixasGerados(caixas);
						throw e;
					}

					encerramento.setCaixasGerados(null);
				}
			}
		}
	}

	protected void cancelaSeriais(final Pojo pojo) {
		// A document without items returns before any serial link is cleared, even when stock
		// relations exist.
		if (NullUtil.isEmpty(pojo.getItens()))
			return;

		if (!NullUtil.isEmpty(pojo.getRelacoesEstoque())) {

			for (final RelacaoMovimentoEstoque rel : pojo.getRelacoesEstoque()) {
				// Stock relations lose their serial links before the serials themselves are
				// deleted below.
				rel.setRelacoesSeriais(null);
			}
		}

		for (final PedidoItem item : pojo.getItens()) {
			if (NullUtil.isEmpty(item.getSeriais()))
				continue;

			// The copy is required because the item's own collection is nulled before deletion.
			final Collection<RelacaoSerial> seriais = new ArrayList<>(item.getSeriais());
			item.setSeriais(null);
			getSeriaisService().apagaSeries(seriais);
		}
	}

	protected void cancelaEstoque(final Pojo pojo) {
		// The item-stock service removes all of the document's stock records; in cancela this
		// follows the serial cleanup.
		getPedidoItemEstoqueService().apagaEstoquePedido(pojo);
	}

	protected void cancelaCreditos(final Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em cancelaCreditos(").append(pojo).append(")").toString());

		// Credits exist only on an EncerramentoPedido that recorded a generated credit; each
		// credit is deleted and then the link is dropped.
		if (!(pojo.getEncerramento() instanceof EncerramentoPedido))
			return;

		final EncerramentoPedido ence = (EncerramentoPedido) pojo.getEncerramento();

		if (ence.getCreditoGerado() == null)
			return;

		for (final Credito cred : ence.getCreditoGerado().getCreditos()) {
			getCreditoBO().exclui(cred);
		}

		ence.setCreditoGerado(null);
	}

	@SuppressWarnings("unchecked")
	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(
			final FormaPagamentoPedido forma) {

		// The factory chooses the service for this form, and the raw cast to the generic type is
		// unchecked, hence the suppressed warning.
		final CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = (CancelamentoPagamentoPedidoService) getCancelamentoServiceFactory()
				.getResponsavel(forma);
		return servico;
	}

	private void desfazReservaSolicitacaoRemessa(final Pojo pojo) {
		if (contemSolicitacaoRemessa(pojo))
			getDoctoPedidoDevolucaoBO().desfazReservaPedido(pojo);
	}

	private void desamaraSolicitacaoRemessaDoPedido(final Pojo pojo) {
		if (contemSolicitacaoRemessa(pojo))
			getDoctoPedidoDevolucaoBO().desamaraSolicitacaoRemessaDoPedido(pojo);
	}

	/**
	 * True only for a non-null document with at least one solicitação; both remessa steps use this
	 * test, so they run together or not at all.
	 */
	private boolean contemSolicitacaoRemessa(final Pojo pojo) {
		if (pojo == null || NullUtil.isEmpty(pojo.getSolicitacoes()))
			return false;

		return true;
	}

	/**
	 * Getters in this style throw ConfigurationException when the dependency was never injected,
	 * so a wiring gap fails on first use with a descriptive message.
	 */
	public PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> getPedidoItemEstoqueService() {
		if (pedidoItemEstoqueService == null)
			throw new ConfigurationException("Servi\u00e7o de estoque de itens n\u00e3o configurado.");

		return pedidoItemEstoqueService;
	}

	public void setPedidoItemEstoqueService(
			PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService) {
		this.pedidoItemEstoqueService = pedidoItemEstoqueService;
	}

	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (cancelamentoServiceFactory == null)
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento n\u00e3o configurado.");

		return cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(
			ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.cancelamentoServiceFactory = pagamentoServiceFactory;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null)
			throw new ConfigurationException("BO de movimento de caixa n\u00e3o configurado.");

		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public DoctoPedidoDevolucaoBO<Pojo> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null)
			throw new ConfigurationException("BO de pedidos n\u00e3o configurado.");

		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<Pojo> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if (seriaisService == null)
			throw new ConfigurationException("Servi\u00e7o de seriais n\u00e3o configurado.");

		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null)
			throw new ConfigurationException("BO de cr\u00e9ditos n\u00e3o configurado.");

		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null)
			throw new ConfigurationException("BO de documento Sa\u00edda n\u00e3o configurado.");

		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public AtivacoesServicosBO<AtivacoesServicos> getAtivacoesServicosBO() {
		return ativacoesServicosBO;
	}

	public void setAtivacoesServicosBO(AtivacoesServicosBO<AtivacoesServicos> ativacoesServicosBO) {
		this.ativacoesServicosBO = ativacoesServicosBO;
	}

	public ReservaEstoquePedidoService getReservaEstoquePedidoService() {
		if (reservaEstoquePedidoService == null)
			throw new ConfigurationException("Servi\u00e7o de reserva de estoque n\u00e3o configurado.");

		return reservaEstoquePedidoService;
	}

	public void setReservaEstoquePedidoService(ReservaEstoquePedidoService reservaEstoquePedidoService) {
		this.reservaEstoquePedidoService = reservaEstoquePedidoService;
	}
}
