/*
 * Closes the billing of a set of output fiscal documents grouped under one closing record. The
 * flow checks payments against the documents' totals, unlinks the documents, undoes the source
 * orders' earlier financial entries, copies the carrier onto those orders, and relinks the
 * documents. It then assigns a closing number and date, bills each payment form through a service
 * chosen per form, and optionally records one cash movement. The document BO is flushed after each
 * stage so that later stages see what earlier ones persisted. Payment handling, order cancellation
 * and cash generation happen only when the document BO says payment forms are required.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaFaturamentoService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every collaborator is set through a setter, and each getter throws ConfigurationException when
 * its field was never set, so a missing dependency fails on first use instead of with a
 * NullPointerException.
 */
public class EncerramentoDocumentoSaidaFaturamentoServiceImpl implements EncerramentoDocumentoSaidaFaturamentoService {

	private static final Logger logger = LoggerFactory.getLogger(EncerramentoDocumentoSaidaFaturamentoServiceImpl.class);

	private AcessoService<Permissao> acessoService; 
	private ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory;
	private GeradorNumerico geradorCodigoEncerramento;
	private CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
	private BO<MovimentoCaixa> movimentoCaixaBO;
	private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;

	@Override
	public void fatura(EncerramentoDocumentoSaida encerramento) {
		logger.debug("Entrando em fatura({})", encerramento);

		// The flag is read once, before any links are cleared, and the same value then decides all
		// three payment-related stages, so they stay consistent within one call.
		boolean utilizaFormasPagamento = getDocumentoSaidaBO().requerFormasPagamento(encerramento);
		validaEncerramento(encerramento); 
		// The link is cleared and flushed before the source orders are processed, and it is only
		// restored at preencheEncerramentoDocumentos.
		limpaEncerramentoDocumentos(encerramento);

		flush();
		
		// Undoing the orders' earlier financial entries only matters when new payment forms will
		// be billed below.
		if (utilizaFormasPagamento) {
			cancelaFinanceiroPedidos(encerramento);
			flush();
		}

		acertaInformacoesTransportePedidos(encerramento);
		flush();

		preencheEncerramentoDocumentos(encerramento); 

		// A closing that already has a positive number keeps it, so running this again does not
		// consume another value from the generator.
		if (NullUtil.integerNotNull(encerramento.getNumeroEncerramento()) <= 0) {
			encerramento.setNumeroEncerramento(getGeradorCodigoEncerramento().proximo().intValue());
		}
		
		// The closing date comes from the access service, while the cash movement below is dated
		// with DateUtil.getDataAtual.
		encerramento.setDataEncerramento(getAcessoService().getDataAcesso());
		
		if (utilizaFormasPagamento) {
			Set<FormaPagamentoPedido> formasPagamento = encerramento.getFormasPagamento(); 
			try {
				// desvincula as formas do encerramento enquanto cada uma é faturada; restauradas no finally
				encerramento.setFormasPagamento(null);
				// Each form gets a back-reference to the closing before billing. A form for which
				// the factory returns no responsible service is skipped without error.
				for (FormaPagamentoPedido forma : formasPagamento) {
					forma.setEncerramento(encerramento);
					FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = getPagamentoServiceFactory().getResponsavel(forma);
					if (responsavel != null) {
						responsavel.fatura(forma);
					}
				}
			} finally {
				encerramento.setFormasPagamento(formasPagamento);
			}
		} else {
			encerramento.setFormasPagamento(null); // descarta formas de pagamento quando não são exigidas
		}

		flush();

		// Cash is generated last, after the billed forms have been flushed.
		if (utilizaFormasPagamento) {
			geraCaixa(encerramento); 
			flush();
		}
	}

	/**
	 * Public, so it can be called on its own. When payment forms are not required it returns
	 * without checking anything. Otherwise the first valida() stops on an empty form set before
	 * the totals are summed.
	 */
	public void validaEncerramento(EncerramentoDocumentoSaida encerramento) {
		if (!getDocumentoSaidaBO().requerFormasPagamento(encerramento)) {
			return;
		}

		ValidationDSL validation = new ValidationDSL()
			.falso("Formas de pagamento não informadas. Favor, informar uma ou mais formas de pagamento para possibilitar a finalização.", NullUtil.isEmpty(encerramento.getFormasPagamento()))
			.valida();

		// Each form's value is rounded to currency before it is added.
		BigDecimal valorPago = BigDecimalUtil.ZERO;
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			valorPago = valorPago.add(BigDecimalUtil.currency(forma.getValor()));
		}
		
		BigDecimal valorDocumentos = BigDecimalUtil.ZERO;
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			valorDocumentos = valorDocumentos.add(doc.getValorNF().getTotalNF().getValorTotalNota());
		}
		
		BigDecimal valorPagoDinheiro = BigDecimalUtil.ZERO;
		// Each form is deproxied so that instanceof sees the real subclass. A lazy-loading proxy
		// would fail the check and leave cash payments uncounted.
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			forma = PersistentUtil.deproxy(forma, FormaPagamentoPedido.class);
			if (forma instanceof PagamentoPedidoDinheiro) {
				valorPagoDinheiro = valorPagoDinheiro.add(BigDecimalUtil.currency(forma.getValor()));
			}
		}
		
		// Change is overpayment floored at zero. Example: notes 100.00, cash 50.00 and card 70.00
		// give paid 120.00 and change 20.00, which passes because 20.00 is within the cash. With
		// cash 10.00 and card 110.00 the change is still 20.00 but exceeds the cash, so the second
		// rule fails.
		BigDecimal valorTroco = valorPago.subtract(valorDocumentos);
		if (!BigDecimalUtil.isPositive(valorTroco)) {
			valorTroco = BigDecimalUtil.ZERO;
		}

		// Two rules. The amount paid must cover the documents' total, and any change must come
		// from cash.
		validation
			.verdadeiro(
				MessageFormat.format(
					"O total pago de R$ {0,number,#0.00} é menor que o total da nota, R$ {1,number,#0.00}. Faltam R$ {2,number,#0.00}. " + 
						"Verifique as formas de pagamento informadas e tente novamente.",
					valorPago,
					valorDocumentos,
					valorDocumentos.subtract(valorPago)
				),
				BigDecimalUtil.compare(valorPago, valorDocumentos) >= 0
			).falso(
				MessageFormat.format(
					"Não é possível gerar troco com um valor maior que o valor pago em dinheiro ({0,number,#0.00} > {1,number,#0.00}).",
					valorTroco,
					valorPagoDinheiro
				),
				BigDecimalUtil.compare(valorTroco, valorPagoDinheiro) > 0
			)
			.valida();
	}

	private void preencheEncerramentoDocumentos(EncerramentoDocumentoSaida encerramento) {
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			doc.setEncerramento(encerramento);
		}
	}

	/**
	 * Works only if the document BO implementation is also a FlushingBO, otherwise the cast throws
	 * ClassCastException.
	 */
	private void flush() {
		((FlushingBO) getDocumentoSaidaBO()).flush();
	}

	/**
	 * A persisted document is reloaded through the BO and the link is cleared on the loaded
	 * instance. A document without an id is cleared directly. The collection elements themselves
	 * are not replaced.
	 */
	private void limpaEncerramentoDocumentos(EncerramentoDocumentoSaida encerramento) {
		// Limpa o vínculo existente entre as notas e o encerramento.
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			if (doc.getId() != null) {
				doc = getDocumentoSaidaBO().busca(doc);
			}
			doc.setEncerramento(null);
		}
	}

	/**
	 * A ValidationException from any order is rethrown with a context message, keeping the
	 * original messages and cause.
	 */
	private void cancelaFinanceiroPedidos(EncerramentoDocumentoSaida encerramento) {
		try {
			Set<DoctoPedidoDevolucao> pedidos = coletaPedidosEncerramento(encerramento);
			for (DoctoPedidoDevolucao ped : pedidos) {
				getCancelamentoDoctoPedidoDevolucaoService().cancelaFinanceiro(ped);
			}
		} catch (ValidationException e) {
			throw new ValidationException("Erro ao desfazer a movimentação financeira do pedido de origem", e.getMensagens(), e);
		}
	}

	/**
	 * Every collected order has its display data and items initialized. Only the first document's
	 * carrier matters. If it has a transportadora, each order is fetched again and gets that
	 * transportadora.
	 */
	private void acertaInformacoesTransportePedidos(EncerramentoDocumentoSaida encerramento) {
		try {
			Set<DoctoPedidoDevolucao> pedidos = coletaPedidosEncerramento(encerramento);
			for (DoctoPedidoDevolucao ped : pedidos) {
				getDoctoPedidoDevolucaoNotaService().inicializaParaExibicao(ped);
				getDoctoPedidoDevolucaoNotaService().inicializaItens(ped);
			}
			
			DocumentoSaida doc = CollectionUtil.primeiro(encerramento.getDocumentos());
			if (doc != null && doc.getTransportador() != null && doc.getTransportador().getTransportadora() != null) {
				Transportadora transp = doc.getTransportador().getTransportadora();
				for (DoctoPedidoDevolucao ped : pedidos) {
					ped = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
					getDoctoPedidoDevolucaoNotaService().inicializaParaExibicao(ped);
					ped.setTransportadora(transp);
				}
			}
		} catch (ValidationException e) {
			throw new ValidationException("Erro ao acertar as informações de transporte do pedido de origem", e.getMensagens(), e);
		}
	}

	/**
	 * Orders shared by several documents are collected once, relying on DoctoPedidoDevolucao's
	 * equals/hashCode. The duplicate check runs on the order as held by the document, and the
	 * fetched instance is what is stored.
	 */
	private Set<DoctoPedidoDevolucao> coletaPedidosEncerramento(EncerramentoDocumentoSaida encerramento) {
		Set<DoctoPedidoDevolucao> pedidos = new HashSet<>();
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			for (DoctoPedidoDevolucao ped : doc.getPedidos()) {
				if (!pedidos.contains(ped)) {
					ped = doctoPedidoDevolucaoNotaService.buscaPedido(ped);
					if (ped.getEncerramento() != null) {
						if (!NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())) {
							ped.getEncerramento().getFormasPagamento().iterator().next(); // inicializa as formas de pagamento
						}
					}
					pedidos.add(ped);
				}
			}
		}
		return pedidos;
	}

	/**
	 * Protected, so a subclass may change how cash is generated. The branch comes from the first
	 * document. Nothing is recorded unless the branch parameter enables it and the rounded total
	 * is positive. A null account or subcaixa raises a validation error, rethrown below under the
	 * "Caixa do encerramento" context.
	 */
	protected void geraCaixa(EncerramentoDocumentoSaida enc) {
		try {
			if (!NullUtil.booleanNotNull(getParametroDocumentoFiscalSaida().getGeraCaixa(getFilial(enc)))) {
				logger.debug("O parâmetro diz para não gerar caixa.");
				return;
			}

			logger.debug("Gerando a movimentação de caixa do encerramento de noda de saída.");
	
			BigDecimal total = getTotalEncerramento(enc);
			if (BigDecimalUtil.isPositive(total)) {
				ContaCaixa caixaEncerramento = getParametroDocumentoFiscalSaida().getContaCaixaEncerramento(getFilial(enc));
				new ValidationDSL()
					.parametroNaoNulo("Conta caixa de encerramento", "a tela de parâmetros por filial", caixaEncerramento)
					.valida();
				// The history uses singular or plural by count. ["123"] gives "Ref. NF Saída 123",
				// and ["123","124"] gives "Ref. NFs Saída 123, 124". The text is cut to 255
				// characters.
				Collection<String> numeros = CollectionUtil.pluck(enc.getDocumentos(), DocumentoSaida.class, String.class, "numero");
				geraCaixa(
					enc,
					caixaEncerramento,
					StringUtil.limitaTamanho(
						MessageFormat.format(
							"Ref. {0,choice,1#NF|1<NFs} Saída {1}",
							numeros.size(),
							StringUtil.join(numeros, ", ")
						),
						255
					),
					total
				);
			}
		} catch (ValidationException e) {
			throw new ValidationException("Caixa do encerramento", e.getMensagens(), e);
		}
	}

	/**
	 * Sums each document's note total rounded to currency, so the cash amount matches the rounding
	 * used for payments in validaEncerramento.
	 */
	private BigDecimal getTotalEncerramento(EncerramentoDocumentoSaida enc) {
		BigDecimal total = BigDecimal.ZERO;

		for (DocumentoSaida doc : enc.getDocumentos()) {
			total = total.add(BigDecimalUtil.currency(doc.getValorNF().getTotalNF().getValorTotalNota()));
		}

		return total;
	}

	/**
	 * Builds one non-manual movement on the branch's closing subcaixa and persists it through the
	 * movement BO. It is then added to the closing's generated-cash set, which is created here
	 * when absent.
	 */
	private void geraCaixa(EncerramentoDocumentoSaida enc, ContaCaixa contaCaixa, String historico, BigDecimal valor) {
		Filial filial = getFilial(enc);
		SubCaixa subCaixaEncerramento = getParametroDocumentoFiscalSaida().getSubCaixaEncerramento(filial);
		new ValidationDSL()
			.parametroNaoNulo("Subcaixa de encerramento", "a tela de parâmetros por filial", subCaixaEncerramento)
			.valida();
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setContaCaixa(contaCaixa);
		movimento.setSubCaixa(subCaixaEncerramento);
		movimento.setFilial(filial); 
		movimento.setLancamentoAvulso(false);
		movimento.setNumeroDocOrigem(montaNumDocOrig(enc));
		// The BigDecimal total is stored as a double on the movement.
		movimento.setValorMovimento(valor.doubleValue());
		movimento.setHistorico(historico);
		movimento.setDataMovimento(DateUtil.getDataAtual());
		getMovimentoCaixaBO().inclui(movimento);
		if (enc.getCaixasGerados() == null) {
			enc.setCaixasGerados(new HashSet<>());
		}
		enc.getCaixasGerados().add(movimento);
	}

	/**
	 * The origin number is the stock movement code for output fiscal notes, zero-padded to 2
	 * digits, followed by the first document's number padded to 8 digits, so "123" becomes
	 * "00000123". The closing needs at least one document here.
	 */
	private String montaNumDocOrig(EncerramentoDocumentoSaida enc) {
		StringBuilder sb = new StringBuilder();

		sb.append(NumberUtil.strZero(TipoMovEstoque.SAIDA_NF.getCodigo(), 2));
		sb.append(StringUtil.strZero(CollectionUtil.primeiro(enc.getDocumentos()).getNumero(), 8));

		return sb.toString();
	}

	/**
	 * Returns the branch of whichever document iteration yields first, or null for an empty
	 * collection.
	 */
	private Filial getFilial(EncerramentoDocumentoSaida enc) {
		for (DocumentoSaida doc : enc.getDocumentos()) {
			return doc.getFilial();
		}
		return null;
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

	public ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> getPagamentoServiceFactory() {
		if (pagamentoServiceFactory == null) {
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
		}
		return pagamentoServiceFactory;
	}

	public void setPagamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.pagamentoServiceFactory = pagamentoServiceFactory;
	}

	public GeradorNumerico getGeradorCodigoEncerramento() {
		if (geradorCodigoEncerramento == null) {
			throw new ConfigurationException("Gerador de código de encerramento não informado.");
		}
		return geradorCodigoEncerramento;
	}

	public void setGeradorCodigoEncerramento(GeradorNumerico geradorCodigoEncerramento) {
		this.geradorCodigoEncerramento = geradorCodigoEncerramento;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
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

	public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
		if (parametroDocumentoFiscalSaida == null) {
			throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
		}
		return parametroDocumentoFiscalSaida;
	}

	public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
		this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
	}

	public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
		if (doctoPedidoDevolucaoNotaService == null) {
			throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
		}
		return doctoPedidoDevolucaoNotaService;
	}

	public void setDoctoPedidoDevolucaoNotaService(DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
		this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
	}

    public CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> getCancelamentoDoctoPedidoDevolucaoService() {
		if (cancelamentoDoctoPedidoDevolucaoService == null) {
			throw new ConfigurationException("CancelamentoDoctoPedidoDevolucaoService não informado.");
		}
		return cancelamentoDoctoPedidoDevolucaoService;
	}

	public void setCancelamentoDoctoPedidoDevolucaoService(CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> cancelamentoDoctoPedidoDevolucaoService) {
		this.cancelamentoDoctoPedidoDevolucaoService = cancelamentoDoctoPedidoDevolucaoService;
	}

}
