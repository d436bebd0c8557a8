/*
 * Reverses a document settlement: it reloads the settlement, runs registered listeners before and
 * after, and refuses the reversal when a check on it is already settled. It then undoes each
 * payment form (cash movement, checks, grouped payment, bank movement, credit settlements) and
 * writes a reversal movement on each affected document, lowering its paid amount and resetting its
 * situation. Last, it deletes the settlement. Collaborators arrive through setters, and their
 * getters throw ConfigurationException when one is missing. Listeners added through registerBean
 * are kept for the life of the service, while a fresh context map is shared between them for each
 * single reversal.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.EstornoDocumentoListener;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoService;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EstornoLiquidacaoDocumentoServiceImpl implements EstornoLiquidacaoDocumentoService, PluggableBeanSupport<EstornoDocumentoListener> {
	private static final Logger logger = Logger.getLogger(EstornoLiquidacaoDocumentoServiceImpl.class);

	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private CreditoBO<Credito> creditoBO;
	private DocumentoBO<Documento> documentoBO;
	private AcessoService<Permissao> acessoService;
	private ChequeBO<Cheque> chequeBO;
	private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;
	private MessageService messageService;
	private PagamentoBO<Pagamento> pagamentoBO;

	/**
	 * Filled only by registerBean and walked in insertion order by ContextoEstorno on every
	 * reversal.
	 */
	private final List<EstornoDocumentoListener> listeners = new ArrayList<EstornoDocumentoListener>();

	@Override
	public void estorna(LiquidacaoDocumento liq) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estorna(").append(liq).append(")").toString());
		}

		// The parameter is replaced by a freshly loaded, deproxied instance, so its lazy
		// collections can be walked and the caller's copy is never the one changed or deleted.
		liq = PersistentUtil.deproxy(getLiquidacaoDocumentoBO().busca(liq), LiquidacaoDocumento.class);

		// Listeners run before the cheque validation on the next line, so antesEstorno still fires
		// for a reversal that validation then rejects.
		ContextoEstorno contexto = new ContextoEstorno().antesEstorno(liq);

		validaEstornoCheques(liq);

		for (FormaLiquidacao forma : liq.getFormasLiquidacao())
			estornaFormaLiquidacao(liq, forma);

		// The movements are held locally and detached from the settlement before it is deleted,
		// while the local list is still walked to reverse each one.
		Collection<MovimentoDocumento> movimentos = liq.getMovimentos();
		liq.setMovimentos(null);

		for (MovimentoDocumento mov : NullUtil.collectionNotNull(movimentos))
			estornaMovimento(liq, mov);

		// Deletion comes only after every form and movement has been undone, so those steps still
		// see the settlement's data.
		getLiquidacaoDocumentoBO().exclui(liq);

		// The same context object reaches aposEstorno, so attributes a listener stored in
		// antesEstorno are visible here.
		contexto.aposEstorno(liq);
	}

	protected void estornaMovimento(LiquidacaoDocumento liq, MovimentoDocumento mov) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaMovimento(").append(liq).append(", ").append(mov).append(")").toString());
		}

		Documento doc = mov.getDocumento();

		MovimentoDocumento est = geraMovimentoEstorno(mov);

		// The document is reloaded by id and its movement collection initialised before the
		// reversal entry is added to it.
		doc = PersistentUtil.deproxy(getDocumentoBO().buscaPeloId(doc.getId()), Documento.class);
		PersistentUtil.inicializa(doc.getMovimentoDocumento());

		doc.getMovimentoDocumento().add(est);
		// The flag needs both an AGRUPAMENTO settlement and an ESTORNO_LIQUIDACAO movement; with
		// the default geraMovimentoEstorno the second test always holds, so the flag follows the
		// settlement type.
		est.setLiquidacaoAgrupamentoEst((liq.getTipoLiquidacao() != null) && liq.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)
				&& est.getTipoMovimento().equals(TipoMovimento.ESTORNO_LIQUIDACAO));

		// The original movement is kept and only marked as reversed; the new entry carries the
		// undo.
		mov.setLiquidacaoEstornada(Boolean.valueOf(true));

		// Only the principal part of the movement comes off the document, with null amounts
		// counted as zero. Example: movement 95, interest 5, discount 10 gives 95 - 5 + 10 = 100.
		Double valorMov = NullUtil.doubleNotNull(mov.getValorMovimento()) - NullUtil.doubleNotNull(mov.getValorJuros()) - NullUtil.doubleNotNull(mov.getValorMulta()) - NullUtil.doubleNotNull(mov.getValorOutrosAcrescimos()) + NullUtil.doubleNotNull(mov.getValorDesconto());

		// valorPago is unboxed without a null guard, so the document must carry a paid value.
		// Example: paid 100 minus 100 leaves 0, so EM_ABERTO; paid 150 minus 100 leaves 50, so
		// PARCIALMENTE_LIQUIDADO. The 0.005 tolerance absorbs rounding noise.
		if (NumberUtil.igual(doc.getValorPago().doubleValue() - valorMov.doubleValue(), 0.0D, 0.005D))
			doc.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		else
			doc.setSituacaoDocumento(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);

		// The tolerance only picks the situation; a tiny remainder such as 0.003 is still stored
		// as the new paid value.
		doc.setValorPago(Double.valueOf(doc.getValorPago().doubleValue() - valorMov.doubleValue()));

		getDocumentoBO().altera(doc);
	}

	/**
	 * Builds an unsaved reversal entry that copies the original amounts with the same sign, so
	 * only its movement type tells it apart from a payment.
	 */
	protected MovimentoDocumento geraMovimentoEstorno(MovimentoDocumento mov) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em geraMovimentoEstorno(").append(mov).append(")").toString());
		}

		MovimentoDocumento est = new MovimentoDocumento();

		est.setDocumento(mov.getDocumento());
		est.setValorMovimento(mov.getValorMovimento());
		est.setValorDesconto(mov.getValorDesconto());
		est.setValorJuros(mov.getValorJuros());
		est.setValorMulta(mov.getValorMulta());
		est.setValorOutrosAcrescimos(mov.getValorOutrosAcrescimos());
		// The movement date is the session's access date from AcessoService, while dataSistema
		// records the real current date.
		est.setDataMovimentacao(getAcessoService().getDataAcesso());
		est.setDataSistema(DateUtil.getDataAtual());
		est.setUsuario(getAcessoService().getUsuario());
		// Left without a settlement link, since the settlement it reverses is about to be deleted.
		est.setLiquidacaoDocumento(null);
		est.setTipoMovimento(TipoMovimento.ESTORNO_LIQUIDACAO);

		return est;
	}

	protected void estornaFormaLiquidacao(LiquidacaoDocumento liq, FormaLiquidacao forma) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaFormaLiquidacao(").append(liq).append(", ").append(forma).append(")").toString());
		}

		// The bank movement is captured first because its reference on the form is cleared further
		// down, before the movement itself is deleted.
		MovimentoBancario mov = forma.getMovimentoBancarioGerado();

		estornaMovimentoCaixa(forma);

		// Checks are detached and the settlement saved before they are deleted, so the form no
		// longer refers to them at deletion time.
		Collection<Cheque> cheques = forma.getCheques();
		forma.setCheques(null);

		getLiquidacaoDocumentoBO().altera(liq);

		for (Cheque cheque : NullUtil.collectionNotNull(cheques))
			getChequeBO().exclui(cheque);

		estornaAgrupamentoDocumento(forma);

		// Both generated-movement references are cleared and the settlement saved again, so the
		// bank movement below is deleted only after nothing on the form points to it.
		forma.setMovimentoBancarioGerado(null);
		forma.setMovimentoCaixaGerado(null);

		this.liquidacaoDocumentoBO.altera(liq);

		estornaMovimentoBancario(mov);

		// Credit settlements are undone last, after the form has been saved without its movements.
		estornaLiquidacaoCredito(forma);
	}

	protected void estornaMovimentoCaixa(FormaLiquidacao forma) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaMovimentoCaixa(").append(forma).append(")").toString());
		}

		if (forma.getMovimentoCaixaGerado() == null) {
			return;
		}

		// The lazy cash movement is loaded before it is detached from the form and handed to the
		// BO for deletion.
		PersistentUtil.inicializa(forma.getMovimentoCaixaGerado());

		MovimentoCaixa mvcx = forma.getMovimentoCaixaGerado();
		forma.setMovimentoCaixaGerado(null);

		getMovimentoCaixaBO().exclui(mvcx);
	}

	protected void estornaMovimentoBancario(MovimentoBancario movBanc) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaMovimentoBancario(").append(movBanc).append(")").toString());
		}

		if (movBanc == null) {
			return;
		}

		getMovimentoBancarioBO().exclui(movBanc);
	}

	protected void estornaLiquidacaoCredito(FormaLiquidacao forma) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaLiquidacaoCredito(").append(forma).append(")").toString());
		}

		if (NullUtil.isEmpty(forma.getLiquidacoesCredito())) {
			return;
		}

		// Copied first because the form's own collection is cleared next and would otherwise reach
		// the BO empty.
		Collection<LiquidacaoCredito> liqsCred = new ArrayList<LiquidacaoCredito>(forma.getLiquidacoesCredito());
		forma.getLiquidacoesCredito().clear();
		getCreditoBO().excluiLiquidacoes(liqsCred);

	}

	protected void estornaAgrupamentoDocumento(FormaLiquidacao forma) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estornaAgrupamentoDocumento(").append(forma).append(")").toString());
		}

		if (forma.getPagamento() == null) {
			return;
		}
		Pagamento pag = forma.getPagamento();
		// The payment is detached from the form before the cancellation service processes it.
		forma.setPagamento(null);

		getPagamentoCancelamentoService().cancela(pag);
	}

	@Override
	public void estorna(Long id) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em estorna(").append(id).append(")").toString());
		}
		// A null id or an id with no matching settlement adds an error message that
		// ValidationUtil.trataMensagens handles before estorna continues.
		LiquidacaoDocumento liq = buscaPeloId(id);

		// Validation runs here and again inside estorna(LiquidacaoDocumento), each time on a
		// freshly loaded settlement.
		validaEstornoCheques(liq);

		estorna(liq);
	}

	@Override
	public void validaEstornoCheques(LiquidacaoDocumento liq) {
		// Reloading lets callers pass a detached or partly loaded settlement; an empty or null
		// list of forms passes validation.
		liq = PersistentUtil.deproxy(getLiquidacaoDocumentoBO().busca(liq), LiquidacaoDocumento.class);

		if ((liq.getFormasLiquidacao() == null) || (liq.getFormasLiquidacao().size() <= 0)) {
			return;
		}
		// Cheques recebidos já depositados ou cheques emitidos já quitados impedem o estorno
		for (FormaLiquidacao forma : liq.getFormasLiquidacao()) {
			// Forms without checks are skipped; the first blocking check throws before any
			// reversal step has touched the data.
			if ((forma.getCheques() == null) || (forma.getCheques().size() <= 0)) {
				continue;
			}
			for (Cheque cheque : forma.getCheques()) {
				if ((cheque instanceof ChequeRecebido) && (((ChequeRecebido) cheque).getDepositoCheque() != null)
						&& ((ChequeRecebido) cheque).getSituacao().equals(SituacaoCheque.QUITADO)) {
					throw new ValidationException(
							"Esta liquidação não pode ser estornada pois possui um cheque depositado. Obs. Antes de realizar o estorno da liquidação deverá ser realizado o estorno do cheque depósitado.");
				}
				if ((cheque instanceof ChequeEmitido) && ((ChequeEmitido) cheque).getSituacao().equals(SituacaoCheque.QUITADO)) {
					throw new ValidationException(
							"Esta liquidação não pode ser estornada pois possui um cheque depositado. Obs. Antes de realizar o estorno da liquidação deverá ser realizado o estorno do cheque depósitado.");
				}
			}
		}
	}

	protected void atualizaSituacaoValorPagoDocumento() {
	}

	/**
	 * A null id and an unknown id both produce the same error message.
	 */
	protected LiquidacaoDocumento buscaPeloId(Long id) {
		LiquidacaoDocumento liq = new LiquidacaoDocumento();
		ListaMensagens msg = new ListaMensagens();
		if (id == null) {
			msg.adicionarErro("É necessário selecionar um documento para a realização do estorno.");
		} else {
			liq.setId(id);
			liq = getLiquidacaoDocumentoBO().busca(liq);
			if (liq == null) {
				msg.adicionarErro("É necessário selecionar um documento para a realização do estorno.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		return liq;
	}

	/**
	 * One instance per reversal; its map lets listeners pass values from antesEstorno to
	 * aposEstorno of the same reversal.
	 */
	private class ContextoEstorno implements EstornoDocumentoListener.Contexto {
		private final Map<String, Object> atributosLocais = new HashMap();

		private ContextoEstorno() {
		}

		public Map<String, Object> getAtributosLocais() {
			return this.atributosLocais;
		}

		/**
		 * Returns this so estorna can create, notify and keep the context in one expression.
		 */
		public EstornoLiquidacaoDocumentoServiceImpl.ContextoEstorno antesEstorno(LiquidacaoDocumento liq) {
			for (EstornoDocumentoListener listener : EstornoLiquidacaoDocumentoServiceImpl.this.listeners) {
				listener.antesEstorno(liq, this);
			}
			return this;
		}

		public EstornoLiquidacaoDocumentoServiceImpl.ContextoEstorno aposEstorno(LiquidacaoDocumento liq) {
			for (EstornoDocumentoListener listener : EstornoLiquidacaoDocumentoServiceImpl.this.listeners) {
				listener.aposEstorno(liq, this);
			}
			return this;
		}
	}

	@Override
	public void registerBean(EstornoDocumentoListener bean) {
		// No duplicate check, so a listener registered twice is notified twice per reversal.
		listeners.add(bean);
	}

	/**
	 * Each dependency getter throws ConfigurationException when its setter was never called, so a
	 * missing wire fails at first use rather than with a null dereference.
	 */
	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (this.liquidacaoDocumentoBO == null)
			throw new ConfigurationException("BO de liquidação de documento não informado.");
		return this.liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (this.movimentoBancarioBO == null)
			throw new ConfigurationException("BO de movimento bancário não informado.");
		return this.movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (this.movimentoCaixaBO == null)
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		return this.movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (this.documentoBO == null)
			throw new ConfigurationException("BO de documento não configurado");
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (this.creditoBO == null)
			throw new ConfigurationException("BO de créditos não configurado.");
		return this.creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public ChequeBO<Cheque> getChequeBO() {
		if (this.chequeBO == null)
			throw new ConfigurationException("BO de cheque não configurado.");
		return this.chequeBO;
	}

	public void setChequeBO(ChequeBO<Cheque> chequeBO) {
		this.chequeBO = chequeBO;
	}

	public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
		if (this.pagamentoCancelamentoService == null)
			throw new ConfigurationException("Serviço de cancelamento de pagamento não configurado.");
		return this.pagamentoCancelamentoService;
	}

	public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
		this.pagamentoCancelamentoService = pagamentoCancelamentoService;
	}

	public MessageService getMessageService() {
		if (this.messageService == null)
			throw new ConfigurationException("MessageService não configurado");
		return this.messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		if (pagamentoBO == null)
			throw new ConfigurationException("BO de pagamento não informado.");
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}
}
