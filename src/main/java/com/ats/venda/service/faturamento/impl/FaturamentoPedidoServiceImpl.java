/*
 * Closes ("encerra") sales orders. validaEncerramento checks the closing data and the payment
 * forms against the order's net total. encerra then records the closing date and posts one cash
 * movement per configured payment category. Next it hands each payment form to the billing service
 * the factory picks for it, records serials and stock, and turns any change into a customer
 * credit. validaEncerramento must run before the encerra variants, because it numbers the forms,
 * links them to the closing, builds the quick-billing form and turns a null geraCredito into
 * false, which geraCreditoPedido unboxes. The trade-in, other-branch and service-order entry
 * points each run only the stock-related subset of these steps.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.lookup.SmartFieldInitializationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.ItemTrocadoSerial;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.EncerramentoPedidoRelacaoCreditoService;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;
import com.ats.venda.service.faturamento.PedidoItemSeriaisService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Pojo is the order type being closed. Every collaborator is injected through a setter and read
 * through a getter that throws ConfigurationException while it is unset, so a missing wiring fails
 * at first use with a message naming the collaborator.
 */
public class FaturamentoPedidoServiceImpl<Pojo extends Pedido> implements FaturamentoPedidoService<Pojo> {
	private static final long serialVersionUID = 4605335921323087974L;

	private static final Logger logger = Logger.getLogger(FaturamentoPedidoServiceImpl.class);

	/**
	 * Validator run once over the whole set of payment forms, under the label "Encerramento",
	 * after validaFormasPagamento has numbered them.
	 */
	private CollectionValidationService<FormaPagamentoPedido> formaPagamentoValidation;

	private PedidoBO<Pojo> pedidoBO;

	private BO<MovimentoCaixa> movimentoCaixaBO;

	private CreditoBO<Credito> creditoBO;

	private PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService;

	/**
	 * Resolves, for each payment form, the service that bills it; when it yields null, fatura
	 * skips that form.
	 */
	private ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory;

	/**
	 * Links a change credit created by geraCreditoPedido to the closing it came from.
	 */
	private EncerramentoPedidoRelacaoCreditoService<EncerramentoPedidoCredito, EncerramentoPedido> encerramentoPedidoRelacaoCreditoService;

	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;

	private PedidoItemSeriaisService<PedidoItemSerial, Pojo> pedidoItemSeriaisService;

	private RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> itemTrocadoEstoqueService;

	private SeriaisService<ItemTrocadoSerial> itemTrocadoSeriaisService;

	private SmartFieldInitializationService<FormaPagamentoPedido> formaPagamentoInitializationService;

	private SubCaixaBO<SubCaixa> subCaixaBO;

	/**
	 * Supplies the closing date, the current user and the current branch used by fatura, geraCaixa
	 * and the other-branch stock check.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Answers whether the current branch may draw stock from other branches, which decides if
	 * encerra records serials and stock itself.
	 */
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;

	/**
	 * Fills in and checks the closing of a billed order, adding errors to msg instead of throwing,
	 * and returning early where later checks would need data that is missing. An order that is not
	 * billed has its closing discarded and passes with no message.
	 */
	@Override
	public void validaEncerramento(Pojo pojo, ListaMensagens msg) {
		logger.debug(new StringBuilder("Entrando em validaEncerramento(").append(pojo).append(", ").append(msg).append(")").toString());

		// Dropping the closing here means nothing is billed for an unbilled order; fatura also
		// returns early for the same flag.
		if (!pojo.getFaturado()) {
			pojo.setEncerramento(null);
			return;
		}

		// Every check below reads the closing, so a missing one is reported and validation stops.
		if (pojo.getEncerramento() == null) {
			msg.adicionarErro("Dados de encerramento não informados. " + "Favor, informar estes dados e tentar novamente.");
			return;
		}

		// Deproxying gives the concrete EncerramentoPedido, whose quick-billing and credit flags
		// are read below; the back-link to the order is set before any form is built.
		EncerramentoPedido ence = PersistentUtil.deproxy(pojo.getEncerramento(), EncerramentoPedido.class);
		ence.setDocumento(pojo);

		// Quick billing replaces whatever forms were entered with a single form for the order
		// total, and it runs before the emptiness check, so quick billing never fails that check.
		if (NullUtil.booleanNotNull(ence.getFaturamentoRapido())) {
			this.constroiFaturamentoRapido(pojo);
		}

		if (NullUtil.isEmpty(ence.getFormasPagamento())) {
			msg.adicionarErro("Formas de pagamento não informadas. Favor, informar uma "
					+ "ou mais formas de pagamento para possibilitar a finalização.");
			return;
		}

		// Numbering and linking happen before the totals below, which read the same set.
		this.validaFormasPagamento(pojo);

		Double totalPedido = this.getPedidoBO().calculaTotalLiquido(pojo);
		Double totalPagamento = this.calculaTotalLiquido(pojo);

		// Only underpayment is an error; overpayment is allowed and becomes change. The difference
		// is rounded to three decimals before comparing. Example: paid 99.99 against 100.00 gives
		// -0.01, below -0.001, so an error is added; paid 120 against 100 passes.
		if (NumberUtil.parseDouble(NumberUtil.formatNumber(totalPagamento - totalPedido, 3)) < -0.001) {
			msg.adicionarErro(MessageFormat.format("O total pago R$ {0,number,#0.00} " + "é menor que o total do pedido R$ {1,number,#0.00}."
					+ " Verifique o valor a pagar e tente novamente.", totalPagamento, totalPedido));
		}

		// Normalizing null to false here lets geraCreditoPedido test the flag directly.
		ence.setGeraCredito(NullUtil.booleanNotNull(ence.getGeraCredito()));
	}

	/**
	 * The full closing, in order: a fresh set of generated cash movements, billing, serials and
	 * stock, then the change credit.
	 */
	@Override
	public void encerra(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em encerra(").append(pojo).append(")").toString());

		this.inicializaPropriedades(pojo);
		this.fatura(pojo);
		// Serials and stock are skipped only when the branch may use other branches' stock and
		// this order actually did. encerraPedidoOutraFilial performs exactly those two skipped
		// steps.
		if (!this.utilizaEstoqueOutrasFiliais() || (this.utilizaEstoqueOutrasFiliais() && !this.utilizouEstoqueOutrasFiliais(pojo))) {
			this.gravaSeriais(pojo);
			this.gravaEstoque(pojo);
		}
		this.geraCreditoPedido(pojo);
	}

	/**
	 * Records serials and then stock for the order, with no billing, cash movements or credit.
	 */
	@Override
	public void encerraPedidoOutraFilial(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em encerraPedidoOutraFilial(").append(pojo).append(")").toString());
		this.gravaSeriais(pojo);
		this.gravaEstoque(pojo);
	}

	/**
	 * Bills the order and creates its change credit without recording serials or stock.
	 */
	@Override
	public void encerraMantemEstoque(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em encerraMantemEstoque(").append(pojo).append(")").toString());

		this.inicializaPropriedades(pojo);
		this.fatura(pojo);
		this.geraCreditoPedido(pojo);
	}

	/**
	 * Starts each closing with an empty set, so caixasGerados holds only the cash movements
	 * geraCaixa creates in this run. An order without a closing is left untouched.
	 */
	@SuppressWarnings("unchecked")
	protected void inicializaPropriedades(Pojo pojo) {
		EncerramentoPedido encerramento = PersistentUtil.deproxy(pojo.getEncerramento(), EncerramentoPedido.class);
		if (encerramento != null) {
			encerramento.setCaixasGerados(new HashSet<MovimentoCaixa>());
		}
	}

	protected void gravaSeriais(Pojo pojo) {
		this.getPedidoItemSeriaisService().gravaSeriais(pojo);
	}

	protected void gravaEstoque(Pojo pojo) {
		this.getPedidoItemEstoqueService().gravaEstoquePedido(pojo);
	}

	/**
	 * Records returned goods for every trade-in payment form of the closing, serials first and
	 * then stock. Other forms are ignored. The closing must not be null here.
	 */
	@Override
	public void encerraTroca(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em encerraTroca(").append(pojo).append(")").toString());
		}

		for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
			if (forma instanceof PagamentoPedidoTroca) {
				if (logger.isDebugEnabled()) {
					logger.debug(new StringBuilder("Gravando estoque de ").append(forma).toString());
				}

				PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;
				this.gravaSeriaisTroca(troca);
				this.gravaEstoqueTroca(troca);
			}
		}
	}

	/**
	 * For each returned item that carries a serial, builds a Serial and ItemTrocadoSerial pair of
	 * movement type ENTRADA_TROCA and checks it through preencheColecao. Only a pair with no
	 * errors is saved and attached to the item. Errors from all items are gathered in msg, and any
	 * ValidationException is rethrown under the title "Controle de séries da troca".
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void gravaSeriaisTroca(PagamentoPedidoTroca troca) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em gravaSeriaisTroca(").append(troca).append(")").toString());
		}

		try {
			Encerramento encerramento = troca.getEncerramento();
			// The serial's branch comes from the output document of the trade-in form's closing.
			DocumentoEncerramentoSaida documento = FaturamentoPedidoUtil.documentoSaida(encerramento);
			Serial serial;
			ItemTrocadoSerial tser;
			ArrayList<ItemTrocadoSerial> seriais;
			ListaMensagens msg = new ListaMensagens();

			for (ItemTrocado item : troca.getItens()) {
				if (!NullUtil.isEmpty(item.getSerial())) {
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder("Gravando serial \"").append(item.getSerial())
								.append("\" do produto \"").append(item.getItem().getCodigo()).append("\"").toString());
					}

					seriais = new ArrayList<ItemTrocadoSerial>();
					// Relations are cleared before the attempt, so an item whose serial fails
					// validation ends up with none.
					item.setRelacoesSerial(null);

					serial = new Serial();
					tser = new ItemTrocadoSerial();

					serial.setSerial(item.getSerial());
					serial.setItem(item.getItem());
					serial.setFilial(documento.getFilial());
					serial.setTipoMovEstoque(TipoMovEstoque.ENTRADA_TROCA.getCodigo());
					// The movement date is the stock date the order BO suggests for that document.
					serial.setDataMovimento(((PedidoBO) this.getPedidoBO())
							.getDataEstoqueSugerida((DoctoPedidoDevolucao) (Pedido) documento));
					// The serial and the relation point at each other, so the relation is complete
					// before it is validated and saved.
					serial.setRelacaoSerial(tser);

					tser.setItemTrocado(item);
					tser.setSerial(serial);

					seriais.add(tser);

					// Each item has its own message list, so its errors can be grouped in msg
					// under the item's code.
					ListaMensagens msg2 = new ListaMensagens();
					this.getItemTrocadoSeriaisService().preencheColecao(seriais, msg2,
							TipoMovEstoque.ENTRADA_TROCA.getCodigo(), item.getItem());

					if (!msg2.contemErros()) {
						this.getItemTrocadoSeriaisService().gravaSeries(seriais);
						item.setRelacoesSerial(seriais);
					} else {
						msg.adicionarLista(new StringBuilder("Erro ao gravar seriais do item \"")
								.append(item.getItem().getCodigo()).append("\"").toString(), msg2);
					}
				}
			}

			ValidationUtil.trataMensagens(msg);
		} catch (ValidationException e) {
			throw new ValidationException("Controle de séries da troca", e.getMensagens(), e);
		}
	}

	/**
	 * Posts the stock movement of each returned item, with or without a serial, through the
	 * traded-item stock service.
	 */
	protected void gravaEstoqueTroca(PagamentoPedidoTroca troca) {
		for (ItemTrocado itemTrocado : troca.getItens()) {
			this.getItemTrocadoEstoqueService().gravaEstoque(itemTrocado);
		}
	}

	/**
	 * Discards any forms already present and adds one form for the full order total. It is a cash
	 * form when the order has no payment condition, and otherwise a receivable form bound to that
	 * condition. A LinkedHashSet keeps insertion order for the sequence numbering that follows.
	 */
	protected void constroiFaturamentoRapido(Pojo pojo) {
		Encerramento encerramento = pojo.getEncerramento();
		encerramento.setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>());

		FormaPagamentoPedido pagamento;

		if (pojo.getPagamento() == null) {
			PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
			dinheiro.setValor(pojo.getTotalPedido());
			pagamento = dinheiro;
		} else {
			PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
			receber.setPagamento(pojo.getPagamento());
			receber.setValor(pojo.getTotalPedido());
			pagamento = receber;
		}

		pagamento.setEncerramento(encerramento);
		encerramento.getFormasPagamento().add(pagamento);
	}

	/**
	 * Assigns sequences 1, 2, 3 and so on in the set's iteration order and back-links each form to
	 * the closing, so both are filled when the validator runs. Example: three forms get sequences
	 * 1, 2 and 3.
	 */
	protected void validaFormasPagamento(Pojo pojo) {
		int sequencia = 1;
		for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
			forma.setSequencia(sequencia);
			forma.setEncerramento(pojo.getEncerramento());
			sequencia++;
		}

		this.getFormaPagamentoValidation().valida(pojo.getEncerramento().getFormasPagamento(), "Encerramento");
	}

	/**
	 * Does nothing for unbilled orders. Otherwise it stamps the closing date, updates
	 * service-order fields, generates cash movements and then bills each payment form through its
	 * own service.
	 */
	@SuppressWarnings("unchecked")
	protected void fatura(Pojo pojo) {
		if (!pojo.getFaturado()) {
			return;
		}

		// This date is also used as the date of the change credit in geraCreditoPedido.
		pojo.getEncerramento().setDataEncerramento(this.getAcessoService().getDataAcesso());

		this.preencheDadosOrdemServico(pojo);

		((FlushingBO) this.getPedidoBO()).flush();
		// Cash movements are generated after the order BO is flushed and before any form is
		// billed; they read the forms still attached to the closing.
		this.geraCaixaPedido(pojo);

		// A local reference is kept because the closing's set is detached during the loop and must
		// be put back afterwards.
		Set<FormaPagamentoPedido> formasPagamento = pojo.getEncerramento().getFormasPagamento();

		try {
			this.processaValorConvenio(formasPagamento, pojo);
			// The closing holds no forms while they are billed. The finally block restores the
			// same set even when a billing service throws.
			pojo.getEncerramento().setFormasPagamento(null);

			for (FormaPagamentoPedido forma : formasPagamento) {
				FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = this
						.getPagamentoServiceFactory().getResponsavel(forma);
				// A form is billed only when the factory returns a service for it and the order's
				// operation allows financial records.
				if (responsavel != null && this.validaGerarOperacaoPagReceberPedido(responsavel, pojo.getOperacao())) {
					responsavel.fatura(forma);
				}
			}
		} finally {
			pojo.getEncerramento().setFormasPagamento(formasPagamento);
		}
	}

	/**
	 * Returns true unless an operation is present whose geraFinanceiro is false or null. Example:
	 * a null operation returns true, and an operation with geraFinanceiro false returns false.
	 */
	public Boolean validaGerarOperacaoPagReceberPedido(
			FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel, OperacaoMovimentacao operacao) {
		Boolean retorno = true;

		if (operacao != null && !NullUtil.booleanNotNull(operacao.getGeraFinanceiro())) {
			retorno = false;
		}

		return retorno;
	}

	/**
	 * Copies each agreement form's value into its agreement before the forms are billed, so the
	 * agreement carries the amount actually paid.
	 */
	private void processaValorConvenio(Set<FormaPagamentoPedido> formasPagamento, Pojo pojo) {

		for (FormaPagamentoPedido forma : formasPagamento) {
			if (forma instanceof PagamentoPedidoConvenio) {
				PagamentoPedidoConvenio formaConvenio = (PagamentoPedidoConvenio) forma;
				formaConvenio.getConvenio().setValor(formaConvenio.getValor());
			}
		}
	}

	/**
	 * When the closing asks for a credit and there is change, records a credit for the order's
	 * customer and branch and links it to the closing. Example: forms totalling 120 on a 100 order
	 * with no freight create a credit of 20, with the order code as its code.
	 */
	protected void geraCreditoPedido(Pojo pojo) {
		if (pojo.getEncerramento() != null) {
			EncerramentoPedido ence = PersistentUtil.deproxy(pojo.getEncerramento(), EncerramentoPedido.class);

			// Relies on validaEncerramento having turned a null flag into false.
			if (!ence.getGeraCredito()) {
				return;
			}

			Double troco = this.getTotalTroco(pojo);
			if (troco <= 0) {
				return;
			}

			Credito cred = new Credito();
			cred.setFilial(pojo.getFilial());
			cred.setPessoa(pojo.getPessoa());
			cred.setCodigo(new StringBuilder().append(pojo.getCodigoPedido()).toString());
			cred.setDataCredito(ence.getDataEncerramento());
			cred.setValorCredito(troco);
			cred.setObservacao(new StringBuilder("Ref. Troco Ped. ").append(pojo.getCodigoPedido())
					.append(", fil. ").append(pojo.getFilial().getCodigo()).toString());

			this.getCreditoBO().inclui(cred);
			this.getEncerramentoPedidoRelacaoCreditoService().relaciona(cred, ence);
		}
	}

	/**
	 * Runs only when the order's operation generates financial records and at least one of the two
	 * cash flags is set. Each category has its own config flag, account and try block, so a
	 * ValidationException is rethrown with a title naming the category. Categories whose total is
	 * zero post nothing.
	 */
	protected void geraCaixaPedido(Pojo pojo) {

		Boolean geraCaixaVenda = this.getPedidoConfiguration().getFinanceiro().getGeraCaixaVenda();
		Boolean geraCxVendaUsOp = this.getPedidoConfiguration().getFinanceiro().getGeraCxVendaUsOp();

		if (pojo.getOperacao() != null && pojo.getOperacao().getGeraFinanceiro() && (geraCaixaVenda || geraCxVendaUsOp)) {

			Double total;

			try {
				// This posts the whole order total, independently of the per-form categories
				// below, so a sale can produce both a full-sale movement and per-category
				// movements.
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCxTodaVen()) {
					total = this.getTotalVenda(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaVenda(),
								new StringBuilder("Ref. PDV ").append(pojo.getCodigoPedido()).toString(), total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa da venda", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaVista()) {
					total = this.getTotalAVista(pojo);

					// Change is taken out of the cash part unless it is kept as a credit. Example:
					// cash 150 on a 100 order gives change 50 and a cash movement of 100; with
					// geraCredito set, the movement is 150.
					Double totalTroco = this.getTotalTroco(pojo);
					if (pojo.getEncerramento() != null && NullUtil
							.booleanNotNull(pojo.getEncerramento().getGeraCredito())) {
						totalTroco = 0d;
					}
					// Change larger than the cash paid is rejected. Example: cash 10 and card 120
					// on a 100 order gives change 30, which exceeds 10.
					if (total - totalTroco < 0) {
						throw new ValidationException(
								"Não é possível gerar troco com um valor maior que o valor pago em dinheiro.");
					}

					total = total - totalTroco;
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaVista(),
								new StringBuilder("Ref. parte à vista PDV ").append(pojo.getCodigoPedido()).toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa da parte à vista", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaCartao()) {
					total = this.getTotalCartao(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaCartao(),
								new StringBuilder("Ref. parte à cartão PDV ").append(pojo.getCodigoPedido()).toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa dos cartões", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaCheques()) {
					total = this.getTotalCheques(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaCheques(),
								new StringBuilder("Ref. cheques PDV ").append(pojo.getCodigoPedido()).toString(), total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa dos cheques", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaReceber()) {
					total = this.getTotalReceber(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaReceber(),
								new StringBuilder("Ref. parte à receber PDV ").append(pojo.getCodigoPedido())
										.toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do receber", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaCredito()) {
					total = this.getTotalCredito(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaCredito(),
								new StringBuilder("Ref. parte à crédito aproveitado PDV ")
										.append(pojo.getCodigoPedido()).toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do crédito aproveitado", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaConvenio()) {
					total = this.getTotalConvenio(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaConvenio(),
								new StringBuilder("Ref. parte convênio PDV ").append(pojo.getCodigoPedido())
										.toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do convênio", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaDeposito()) {
					total = this.getTotalDeposito(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaDeposito(),
								new StringBuilder("Ref. parte depósito PDV ").append(pojo.getCodigoPedido())
										.toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do depósito", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaFinancia()) {
					total = this.getTotalFinancia(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaFinancia(),
								new StringBuilder("Ref. parte financiada PDV ").append(pojo.getCodigoPedido())
										.toString(),
								total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do financiamento", e.getMensagens(), e);
			}

			try {
				if (this.getPedidoConfiguration().getFinanceiro().getGeraCaixaTroca()) {
					total = this.getTotalTroca(pojo);
					if (total > 0) {
						this.geraCaixa(pojo, this.getPedidoConfiguration().getFinanceiro().getContaCaixaTroca(),
								new StringBuilder("Ref. troca PDV ").append(pojo.getCodigoPedido()).toString(), total);
					}
				}
			} catch (ValidationException e) {
				throw new ValidationException("Caixa do troca", e.getMensagens(), e);
			}
		}
	}

	/**
	 * The full-sale movement uses the order total itself, not the payments.
	 */
	protected Double getTotalVenda(Pojo pojo) {
		return pojo.getTotalPedido();
	}

	/**
	 * Sums the values of the cash forms only; it returns 0 when there are none. The category
	 * totals below use the same loop with a different form type.
	 */
	protected Double getTotalAVista(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoDinheiro) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalCartao(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoCartao) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalCheques(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoCheque) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalReceber(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoReceber) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalCredito(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoCredito) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalConvenio(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoConvenio) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalDeposito(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoDeposito) {
				total += pag.getValor();
			}
		}
		return total;
	}

	protected Double getTotalFinancia(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoFinanciamento) {
				total += pag.getValor();
			}
		}
		return total;
	}

	/**
	 * Change is everything paid minus the order total, less any positive freight. Any result below
	 * 0.009, including a negative one, becomes 0. Example: forms 130, order 100 and freight 10
	 * give 20.
	 */
	protected Double getTotalTroco(Pojo pojo) {
		double total = this.getTotalBruto(pojo) - pojo.getTotalPedido();

		if (pojo.getFrete() != null && pojo.getFrete().getValor() > 0) {
			total = total + (-pojo.getFrete().getValor());
		}

		if (total < 0.009) {
			total = 0D;
		}
		return total;
	}

	/**
	 * Sums trade-in forms; geraCaixaPedido posts it to the trade-in account when enabled.
	 */
	protected Double getTotalTroca(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			if (pag instanceof PagamentoPedidoTroca) {
				total += pag.getValor();
			}
		}
		return total;
	}

	/**
	 * Adds every form regardless of type; it is the paid amount from which change is derived.
	 */
	protected Double getTotalBruto(Pojo pojo) {
		double total = 0D;
		for (FormaPagamentoPedido pag : pojo.getEncerramento().getFormasPagamento()) {
			total += pag.getValor();
		}
		return total;
	}

	/**
	 * Creates and saves one cash movement and adds it to the closing's generated set. With
	 * per-user cash enabled, the first sub-account found for the current user and branch is used,
	 * falling back to the configured sales sub-account when none is found. When the order has a
	 * customer, its code and name are appended to the history.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void geraCaixa(Pojo pojo, ContaCaixa contaCaixa, String historico, Double valor) {

		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setContaCaixa(contaCaixa);

		if (this.getPedidoConfiguration().getFinanceiro().getGeraCxVendaUsOp()) {
			List<SubCaixa> lista = (List) this.getSubCaixaBO().buscaPorUsuarioFilial(this.getAcessoService().getUsuario(),
					this.getAcessoService().getFilial());

			if (lista == null || lista.size() == 0) {
				movimento.setSubCaixa(this.getPedidoConfiguration().getFinanceiro().getSubCaixaVenda());
			} else {
				movimento.setSubCaixa(lista.get(0));
			}

		} else {
			movimento.setSubCaixa(this.getPedidoConfiguration().getFinanceiro().getSubCaixaVenda());
		}

		if (pojo.getPessoa() != null) {
			historico = new StringBuilder(String.valueOf(historico)).append(" - Cliente: ").append(pojo.getPessoa().getCodigo())
					.append(" - ").append(pojo.getPessoa().getNome()).toString();
		}

		movimento.setFilial(pojo.getFilial());
		movimento.setLancamentoAvulso(false);
		// The origin document number is built from the order type and code by montaNumDocOrig.
		movimento.setNumeroDocOrigem(this.montaNumDocOrig(pojo));
		movimento.setValorMovimento(valor);
		movimento.setHistorico(historico);
		movimento.setDataMovimento(this.getPedidoBO().getDataEstoqueSugerida(pojo));

		this.getMovimentoCaixaBO().inclui(movimento);

		EncerramentoPedido ence = PersistentUtil.deproxy(pojo.getEncerramento(), EncerramentoPedido.class);

		// The set is normally created by inicializaPropriedades; this covers a geraCaixa call made
		// without that step.
		if (ence.getCaixasGerados() == null) {
			ence.setCaixasGerados(new HashSet<MovimentoCaixa>());
		}

		ence.getCaixasGerados().add(movimento);
	}

	/**
	 * Joins the order type and the order code, passed to NumberUtil.strZero with widths 2 and 8.
	 */
	protected String montaNumDocOrig(Pojo pojo) {
		StringBuilder sb = new StringBuilder();
		sb.append(NumberUtil.strZero(pojo.getTipoPedido().intValue(), 2));
		sb.append(NumberUtil.strZero(pojo.getCodigoPedido().intValue(), 8));
		return sb.toString();
	}

	/**
	 * Sums every form's value; validaEncerramento compares it with the net total from the order
	 * BO.
	 */
	protected Double calculaTotalLiquido(Pojo pojo) {
		double total = 0;

		for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
			total += forma.getValor();
		}

		return total;
	}

	/**
	 * Prepares each payment form for display through the initialization service; it does nothing
	 * when there is no closing or no form.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		if (pojo.getEncerramento() == null || NullUtil.isEmpty(pojo.getEncerramento().getFormasPagamento())) {
			return;
		}

		for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
			this.getFormaPagamentoInitializationService().inicializa(forma);
		}
	}

	/**
	 * A service order with payment forms is stamped as delivered at the current date and hour and
	 * set to FATURADA; other orders are untouched.
	 */
	private void preencheDadosOrdemServico(Pojo pojo) {
		if (isOrdemServico(pojo)) {
			Encerramento enc = pojo.getEncerramento();
			if (enc != null && !NullUtil.isEmpty(enc.getFormasPagamento())) {
				((OrdemServico) pojo).setDataEntrega(DateUtil.getDataAtual());
				((OrdemServico) pojo).setHoraEntrega(DateUtil.somenteHora(new Date()));
				((OrdemServico) pojo).setStatus(StatusOrdemSevico.FATURADA);
			}
		}
	}

	private Boolean utilizaEstoqueOutrasFiliais() {
		Filial filial = this.getAcessoService().getFilial();
		return this.utilizaEstoqueOutrasFiliais(filial);
	}

	/**
	 * A null answer from the BO counts as not using other branches' stock.
	 */
	private Boolean utilizaEstoqueOutrasFiliais(Filial filial) {
		return NullUtil.booleanNotNull(this.getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(filial));
	}

	/**
	 * A null answer counts as the order not having used other branches' stock, so encerra records
	 * serials and stock itself.
	 */
	private Boolean utilizouEstoqueOutrasFiliais(Pojo pojo) {
		return NullUtil.booleanNotNull(this.getPedidoBO().utilizouEstoqueOutrasFiliais(pojo));
	}

	/**
	 * Only records stock for the service order; serials, billing and credit are not touched.
	 */
	@Override
	public void encerraOrdemServico(Pojo pojo) {
		logger.debug(new StringBuilder("Gravando o estoque da OS cancelada de nº(").append(pojo.getCodigoPedido())
				.append(")").toString());
		this.gravaEstoque(pojo);
	}

	/**
	 * Removes the stock movements recorded for the service order through the item stock service.
	 */
	@Override
	public void apagaEstoqueOrdemServico(Pojo pojo) {
		logger.debug(new StringBuilder("Apaga o estoque da OS alterada de nº(").append(pojo.getCodigoPedido())
				.append(")").toString());
		this.getPedidoItemEstoqueService().apagaEstoquePedido(pojo);

	}

	private boolean isOrdemServico(Pojo pojo) {
		return pojo instanceof OrdemServico;
	}

	public CollectionValidationService<FormaPagamentoPedido> getFormaPagamentoValidation() {
		if (formaPagamentoValidation == null) {
			throw new ConfigurationException("Validador de formas de pagamento não informado.");
		}
		return formaPagamentoValidation;
	}

	public void setFormaPagamentoValidation(
			CollectionValidationService<FormaPagamentoPedido> formaPagamentoValidation) {
		this.formaPagamentoValidation = formaPagamentoValidation;
	}

	public PedidoBO<Pojo> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não configurado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pojo> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> getPedidoItemEstoqueService() {
		if (pedidoItemEstoqueService == null) {
			throw new ConfigurationException("Serviço de estoque de itens não configurado.");
		}
		return pedidoItemEstoqueService;
	}

	public void setPedidoItemEstoqueService(
			PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pojo> pedidoItemEstoqueService) {
		this.pedidoItemEstoqueService = pedidoItemEstoqueService;
	}

	public ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> getPagamentoServiceFactory() {
		if (pagamentoServiceFactory == null) {
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
		}
		return pagamentoServiceFactory;
	}

	public void setPagamentoServiceFactory(
			ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.pagamentoServiceFactory = pagamentoServiceFactory;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("Serviço de configuração de pedido não informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	public BO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não configurado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(BO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> getItemTrocadoEstoqueService() {
		if (itemTrocadoEstoqueService == null) {
			throw new ConfigurationException("Serviço de estoque de itens trocados não configurado.");
		}
		return itemTrocadoEstoqueService;
	}

	public void setItemTrocadoEstoqueService(
			RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> itemTrocadoEstoqueService) {
		this.itemTrocadoEstoqueService = itemTrocadoEstoqueService;
	}

	public SeriaisService<ItemTrocadoSerial> getItemTrocadoSeriaisService() {
		if (itemTrocadoSeriaisService == null) {
			throw new ConfigurationException("Serviço de seriais de item trocado não configurado.");
		}
		return itemTrocadoSeriaisService;
	}

	public void setItemTrocadoSeriaisService(SeriaisService<ItemTrocadoSerial> itemTrocadoSeriaisService) {
		this.itemTrocadoSeriaisService = itemTrocadoSeriaisService;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de créditos não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public EncerramentoPedidoRelacaoCreditoService<EncerramentoPedidoCredito, EncerramentoPedido> getEncerramentoPedidoRelacaoCreditoService() {
		if (encerramentoPedidoRelacaoCreditoService == null) {
			throw new ConfigurationException(
					"Serviço de relacionamento de crédito de encerramento de pedido não informado.");
		}
		return encerramentoPedidoRelacaoCreditoService;
	}

	public void setEncerramentoPedidoRelacaoCreditoService(
			EncerramentoPedidoRelacaoCreditoService<EncerramentoPedidoCredito, EncerramentoPedido> encerramentoPedidoRelacaoCreditoService) {
		this.encerramentoPedidoRelacaoCreditoService = encerramentoPedidoRelacaoCreditoService;
	}

	public SmartFieldInitializationService<FormaPagamentoPedido> getFormaPagamentoInitializationService() {
		if (formaPagamentoInitializationService == null) {
			throw new ConfigurationException(
					"Serviço de inicialização de formas de pagamento de pedido não configurado.");
		}
		return formaPagamentoInitializationService;
	}

	public void setFormaPagamentoInitializationService(
			SmartFieldInitializationService<FormaPagamentoPedido> formaPagamentoInitializationService) {
		this.formaPagamentoInitializationService = formaPagamentoInitializationService;
	}

	public PedidoItemSeriaisService<PedidoItemSerial, Pojo> getPedidoItemSeriaisService() {
		if (pedidoItemSeriaisService == null) {
			throw new ConfigurationException("Serviço de controle de série não configurado.");
		}
		return pedidoItemSeriaisService;
	}

	public void setPedidoItemSeriaisService(
			PedidoItemSeriaisService<PedidoItemSerial, Pojo> pedidoItemSeriaisService) {
		this.pedidoItemSeriaisService = pedidoItemSeriaisService;
	}

	public SubCaixaBO<SubCaixa> getSubCaixaBO() {
		if (subCaixaBO == null) {
			throw new ConfigurationException("Serviço de subCaixaBO não configurado.");
		}
		return subCaixaBO;
	}

	public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO de prioridade estoque não configurado.");
		}
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(
			PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}
}
