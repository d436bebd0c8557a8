/*
 * Builds a customer's full financial profile by calling several injected business objects and
 * services, then post-processing what they return. buscaInformacoesFinanceirosPessoa is the main
 * entry: it fills one InformacaoFinanceiroPessoaAux with sales summaries, open and paid account
 * summaries, receivable and paid documents, cheques, credits, trades, the sales list and the
 * notes. For unpaid documents it computes interest, fines and days late, using a per-call cache of
 * filiais. Collaborators are set through setters, and every getter throws ConfigurationException
 * when its field is unset. A separate entry point turns the payment forms of one encerramento into
 * display rows.
 */
package com.ats.venda.model.facade.impl;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaFormaPagamentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.DiasAtraso;
import com.ats.basico.model.pojo.auxiliar.InformacaoContaAbertaPessoaAux;
import com.ats.basico.model.pojo.auxiliar.InformacaoContaPagaPessoaAux;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;
import com.ats.basico.model.pojo.auxiliar.InformacaoVendaPessoaAux;
import com.ats.basico.model.pojo.enumeration.StatusPedido;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The only fields are the injected collaborators, so each call builds its results from scratch and
 * shares nothing between calls.
 */
public class FinanceiroPessoaFacadeImpl implements FinanceiroPessoaFacade {

	/**
	 * Supplies document queries and account totals; used by the main profile, the account
	 * summaries and valorTotalDocumentosAbertos.
	 */
	private DocumentoBO<Documento> documentoBO;

	/**
	 * Supplies sales, trade and payment-form queries.
	 */
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	/**
	 * Used only for unpaid documents, to get interest and fine from the reference date, the open
	 * value and the document's filial.
	 */
	private JurosMultasService jurosMultaService;
	private FilialBO<Filial> filialBO;
	/**
	 * Provides the access date that counts as today when days late are computed for unpaid
	 * documents.
	 */
	private AcessoService<Permissao> acessoService;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private CreditoBO<Credito> creditoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	public BigDecimal valorTotalDocumentosAbertos(final Pessoa pessoa) {
		// The total comes entirely from the document BO; nothing is added or adjusted here.
		return getDocumentoBO().valorTotalDocumentosAbertosPessoa(pessoa);
	}

	@Override
	public InformacaoFinanceiroPessoaAux buscaInformacoesFinanceirosPessoa(final Pessoa pessoa) {
		InformacaoFinanceiroPessoaAux dados = new InformacaoFinanceiroPessoaAux();

		// Each step below writes its own fields of dados, so no step reads a value that another
		// step produced.
		dados.setDadosVendas(buscaInformacoesVendaPessoa(pessoa));
		dados.setDadosContasAbertas(buscaInformacoesContasAbertasPessoa(pessoa));
		dados.setDadosContasPagas(buscaInformacoesContasPagasPessoa(pessoa));

		// Fills the receivable and paid document lists, their totals and the days-late statistics.
		processaDocumentosPessoa(pessoa, dados);

		buscaDadosCheque(pessoa, dados);
		buscaDadosCredito(pessoa, dados);

		// Outros Dados
		buscaDadosTroca(pessoa, dados);
		// Replaces dados.vendas with a freshly built list of sale master/detail pairs.
		processaDadosVendasPessoa(pessoa, dados);
		dados.setNotas(retornaNotasPessoa(pessoa));
		return dados;
	}

	protected Collection<DadoNotaPessoa> retornaNotasPessoa(Pessoa pessoa) {
		return getDocumentoSaidaBO().buscaNotasPessoa(pessoa);
	}

	/**
	 * Normalises each sale row's flags, status, type label and totals, then wraps it with its
	 * items. Null id and COO values count as zero, so for a non-CF-e row pedido is true only when
	 * idPedido is non-zero and cupom only when COO is non-zero.
	 */
	protected void processaDadosVendasPessoa(final Pessoa pessoa, final InformacaoFinanceiroPessoaAux dados) {
		// Starting from a new list keeps rows from accumulating if the method runs again on the
		// same dados.
		dados.setVendas(new ArrayList<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>>());
		Collection<DadoVendaPessoa> listaVendas = getDoctoPedidoDevolucaoBO().buscaDadosVendasPorPessoa(pessoa);

		for (DadoVendaPessoa venda : NullUtil.collectionNotNull(listaVendas)) {
			// See getStatusPedido for the precedence among the three flags.
			venda.setStatus(getStatusPedido(venda.getFaturado(), venda.getCancelado(), venda.getDevolvido()));
			venda.setCfe(venda.isCfe());
			TipoCupom tipoCupom = null;
			if (!NullUtil.booleanNotNull(venda.isCfe())) {// Documento que não é CF-e
				venda.setPedido(NullUtil.longNotNull(venda.getIdPedido()) != 0);
				venda.setCupom(NullUtil.integerNotNull(venda.getCoo()) != 0);
				// For type 56 a row with a COO is labelled ECF, otherwise NFC-e, and it is never
				// shown as an order.
				if (venda.getTipoPedidoDB().equals(56)) {
					tipoCupom = venda.isCupom() ? TipoCupom.ECF : TipoCupom.NFC_E;
					venda.setPedido(false);
				}
			} else {
				// A CF-e row is neither order nor coupon; its label is "56 - CF-e" only when its
				// type code is 56.
				venda.setPedido(false);
				venda.setCupom(false);
				tipoCupom = TipoCupom.CF_E;
			}

			// tipoCupom is still null for non-CF-e rows whose type isn't 56, and the label then
			// ignores it.
			venda.setTipoPedido(getTipoPedido(venda.getTipoPedidoDB(), tipoCupom));
			// When a note exists it overrides the earlier choice: date, value and number come from
			// the note and the label becomes "51 - NF".
			venda.setNota(NullUtil.longNotNull(venda.getIdNota()).longValue() != 0l);
			if (venda.isNota()) {
				venda.setDataPedido(venda.getDataNota());
				venda.setTipoPedido(getTipoPedido(new Integer(51), null));
				venda.setValorPedido(venda.getValorNota());
				venda.setNumeroPedido(venda.getNumeroNota());
				venda.setPedido(false);
				venda.setCupom(false);
			}

			// Returned rows count in neither total. Example: valorPedido 150 with faturado true
			// and devolvido false gives totalFaturado 150.0 and totalGravado 0.0; with faturado
			// false it is the other way round.
			venda.setTotalFaturado((venda.getFaturado() && !venda.getDevolvido()) ? venda.getValorPedido().doubleValue()
					: 0d);

			venda.setTotalGravado(
					(!venda.getFaturado() && !venda.getDevolvido()) ? venda.getValorPedido().doubleValue() : 0d);

			// The sale becomes the master and its items the details.
			MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa> mestreDetalhe = new MestreDetalhe<>();
			mestreDetalhe.setMestre(venda);
			mestreDetalhe.setDetalhes(venda.getItens());
			dados.getVendas().add(mestreDetalhe);
		}

	}

	/**
	 * Maps a type code to its display label: 55 to "55 - PDV", 51 to "51 - NF", 56 to "56" plus a
	 * suffix chosen by tipoCupom, and any other code to an empty string. Example: 56 with NFC_E
	 * gives "56 - NFC-e", while 56 with ECF or null gives "56 - CUPOM".
	 */
	private String getTipoPedido(final Integer tipoPedido, TipoCupom tipoCupom) {
		String retorno = "";
		if (tipoPedido.equals(55)) {
			retorno = "55 - PDV";
		} else if (tipoPedido.equals(51)) {
			retorno = "51 - NF";
		} else if(tipoPedido.equals(56)){
			String desc = "";
			if(tipoCupom != null) {
				if(TipoCupom.CF_E.equals(tipoCupom)) {
					desc = " - CF-e";
				} else if (TipoCupom.NFC_E.equals(tipoCupom)) {
					desc = " - NFC-e";
				}else{
					desc = " - CUPOM";
				}
			}else{
				desc = " - CUPOM";
			}
			retorno = "56" + desc;
		}

		return retorno;
	}

	/**
	 * Cancelled beats returned, which beats invoiced, and anything else is GRAVADO; so cancelado
	 * true and faturado true gives CANCELADO. All three arguments are unboxed, so a null one
	 * throws NullPointerException.
	 */
	private StatusPedido getStatusPedido(final Boolean faturado, final Boolean cancelado, final Boolean devolvido) {

		if (cancelado) {
			return StatusPedido.CANCELADO;
		} else if (devolvido) {
			return StatusPedido.DEVOLVIDO;
		} else if (faturado) {
			return StatusPedido.FATURADO;
		} else {
			return StatusPedido.GRAVADO;
		}
	}

	/**
	 * Splits the customer's documents into paid (liquidated or returned) and receivable, computes
	 * final values, totals and days late, and then sorts both lists.
	 */
	private void processaDocumentosPessoa(final Pessoa pessoa, final InformacaoFinanceiroPessoaAux dados) {
		// Lists and totals are reset first, so the sums below start at zero.
		dados.setDocumentosAReceber(new ArrayList<DadoDocumentoPessoa>());
		dados.setTotalDocumentosAReceber(BigDecimalUtil.ZERO);

		dados.setDocumentosPagos(new ArrayList<DadoDocumentoPessoa>());
		dados.setTotalDocumentosPagos(BigDecimalUtil.ZERO);

		Collection<DadoDocumentoPessoa> documentos = getDocumentoBO().buscaDocumentosPessoa(pessoa);

		// Cache da filial para performance em consultas do juros/multas
		HashMap<String, Filial> dadosFiliais = new HashMap<String, Filial>();

		// These counters cover both paid and receivable documents, but only those with a positive
		// days-late value.
		int qtdeAtrasos = 0;
		int totalAtraso = 0;
		int maiorAtraso = 0;

		for (DadoDocumentoPessoa documento : NullUtil.collectionNotNull(documentos)) {
			// The raw field holds the enum constant name and is overwritten with its description;
			// a name outside TipoSituacaoDocumento makes valueOf throw IllegalArgumentException.
			TipoSituacaoDocumento situacaoDoc = TipoSituacaoDocumento.valueOf(documento.getSituacaoDocumento());
			documento.setSituacaoDocumento(EnumUtil.descreve(situacaoDoc));

			// Filial
			Filial filial = dadosFiliais.get(documento.getCodigoFilial());
			// Each filial code is looked up once per call, and a persistence proxy is unwrapped
			// before the filial is cached for the interest and fine lookups.
			if (filial == null) {
				filial = getFilialBO().buscaPorCodigoFilial(documento.getCodigoFilial());
				if (PersistentUtil.isProxy(filial)) {
					filial = getFilialBO().deproxy(filial, Filial.class);
				}
				dadosFiliais.put(documento.getCodigoFilial(), filial);
			}

			Date dataConsiderarJuros = new Date();
			// Regra para caso seja liquidação parcial.
			if (documento.getDataLiquidacaoParcial() != null && documento.getDataVencimento() != null && DateUtil
					.diferencaDias(documento.getDataVencimento(), documento.getDataLiquidacaoParcial()) > 1) {
				// Interest starts at the partial liquidation date only when both dates exist and
				// diferencaDias between them is more than 1; a gap of exactly one day keeps the
				// due date.
				dataConsiderarJuros = documento.getDataLiquidacaoParcial();
			} else {
				// The due date may be null here, and that null is what is passed to the interest,
				// fine and delay calls.
				dataConsiderarJuros = documento.getDataVencimento();
			}

			// Liquidated and returned documents are treated as paid; every other situation falls
			// into the receivable branch.
			if (ObjectUtil.estaDentre(situacaoDoc,
					new TipoSituacaoDocumento[] { TipoSituacaoDocumento.LIQUIDADO, TipoSituacaoDocumento.DEVOLVIDO })) {

				// Days late for a paid document runs from the due date to the last payment.
				// Returned documents, and documents with no due date, get 0.
				documento.setDiasAtraso(
						(documento.getDataVencimento() != null && situacaoDoc != TipoSituacaoDocumento.DEVOLVIDO)
								? atrasoDocumento(documento.getDataVencimento(), documento.getUltimoPagamento())
								: 0);

				// Stored interest and fine are used here, not recalculated. Example: net 100 +
				// interest 2 + fine 1 + other charges 0 − discount 3 gives a final value of 100.
				documento.setValorFinal(documento.getValorLiquidoDocumento().add(documento.getJuros())
						.add(documento.getMulta()).add(documento.getValorOutrosAcrescimos())
						.subtract(documento.getDescontoLiquidacao()));

				dados.getDocumentosPagos().add(documento);
				// The paid total adds valorPago, not the valorFinal computed just above.
				dados.setTotalDocumentosPagos(dados.getTotalDocumentosPagos().add(documento.getValorPago()));
			} else {
				// Se não foi pago, calcula juros/multas e atraso
				documento.setJuros(BigDecimalUtil.currency(
						getJurosMultaService().getJurosSimples(dataConsiderarJuros, documento.getValorAberto().doubleValue(), filial)));
				// Interest and fine use the same reference date, open value and filial, and each
				// is rounded with BigDecimalUtil.currency before it is stored.
				documento.setMulta(BigDecimalUtil
						.currency(getJurosMultaService().getMulta(dataConsiderarJuros, documento.getValorAberto().doubleValue(), filial)));
				// Days late for an unpaid document are measured against the access date or the
				// current date.
				documento.setDiasAtraso(atrasoDocumento(dataConsiderarJuros));
				// No discount applies to open documents. Example: open 200 + interest 4 + fine 4 +
				// other charges 0 gives 208.
				documento.setValorFinal(documento.getValorAberto().add(documento.getJuros()).add(documento.getMulta())
						.add(documento.getValorOutrosAcrescimos()));

				dados.getDocumentosAReceber().add(documento);
				// The receivable total adds valorFinal, so interest and fine are included, unlike
				// the paid total.
				dados.setTotalDocumentosAReceber(dados.getTotalDocumentosAReceber().add(documento.getValorFinal()));
			}

			// A null days-late value counts as zero and is left out of the statistics.
			if (NullUtil.integerNotNull(documento.getDiasAtraso()) > 0) {
				qtdeAtrasos++;
				totalAtraso += documento.getDiasAtraso();
				if (maiorAtraso < documento.getDiasAtraso()) {
					maiorAtraso = documento.getDiasAtraso();
				}
			}
		}

		// The collected documents are copied into lists so they can be sorted and then put back on
		// dados.
		List<DadoDocumentoPessoa> dadosAReceber = new ArrayList<>(
				NullUtil.collectionNotNull(dados.getDocumentosAReceber()));

		List<DadoDocumentoPessoa> dadosPagos = new ArrayList<>(NullUtil.collectionNotNull(dados.getDocumentosPagos()));

		ordenaDados(dadosAReceber, dadosPagos);

		dados.setDiasAtraso(new DiasAtraso());
		dados.getDiasAtraso().setMaiorAtraso(maiorAtraso);
		// The average uses integer division over late documents only. Example: delays of 10 and 5
		// days give 15 / 2 = 7; with no late document it is 0.
		dados.getDiasAtraso().setMediaAtraso((qtdeAtrasos > 0) ? totalAtraso / qtdeAtrasos : 0);
		dados.setDocumentosAReceber(dadosAReceber);
		dados.setDocumentosPagos(dadosPagos);
	}

	/**
	 * Sorts receivables by due date and paid documents by liquidation date, oldest first. Null
	 * dates and null elements go last, and because Collections.sort is stable, ties keep the order
	 * the query returned.
	 */
	private void ordenaDados(final List<DadoDocumentoPessoa> documentosAReceber,
			final List<DadoDocumentoPessoa> documentosPagos) {
		Function<DadoDocumentoPessoa, Date> funcaoOrdenacaoAReceber = new Function<DadoDocumentoPessoa, Date>() {
			@Override
			public Date apply(DadoDocumentoPessoa dado) {
				return dado == null ? null : dado.getDataVencimento();
			}
		};
		Collections.sort(documentosAReceber,
				Ordering.<Date>natural().nullsLast().onResultOf(funcaoOrdenacaoAReceber));

		Function<DadoDocumentoPessoa, Date> funcaoOrdenacaoPagos = new Function<DadoDocumentoPessoa, Date>() {
			@Override
			public Date apply(DadoDocumentoPessoa dado) {
				return dado == null ? null : dado.getDataLiquidacao();
			}
		};
		Collections.sort(documentosPagos,
				Ordering.<Date>natural().nullsLast().onResultOf(funcaoOrdenacaoPagos));
	}

	/**
	 * Today is the access date from the access service when it has one, otherwise
	 * DateUtil.getDataAtual().
	 */
	private int atrasoDocumento(final Date dataVencimento) {
		Date dataAtual = null;
		if (getAcessoService() == null || getAcessoService().getDataAcesso() == null) {
			dataAtual = DateUtil.getDataAtual();
		} else {
			dataAtual = getAcessoService().getDataAcesso();
		}

		return atrasoDocumento(dataVencimento, dataAtual);
	}

	/**
	 * Clamps the day difference at zero. A payment on or before the due date, which gives a
	 * difference of 0 or less, returns 0.
	 */
	private int atrasoDocumento(final Date dataVencimento, final Date dataAtual) {
		int diferenca = DateUtil.diferencaDias(dataVencimento, dataAtual);
		return ((diferenca > 0) ? diferenca : 0);
	}

	/**
	 * Every figure for paid accounts comes straight from the document BO with no post-processing.
	 */
	private InformacaoContaPagaPessoaAux buscaInformacoesContasPagasPessoa(final Pessoa pessoa) {
		InformacaoContaPagaPessoaAux dado = new InformacaoContaPagaPessoaAux();
		dado.setTotais(getDocumentoBO().buscaTotaisContasPagas(pessoa));
		dado.setContasAntecipadas(getDocumentoBO().buscaDadosContasAntecipadas(pessoa));
		dado.setContasAtrasadasSemProtesto(getDocumentoBO().buscaDadosContasAtrasadasSemProtesto(pessoa));
		dado.setContasAtrasadasAposProtesto(getDocumentoBO().buscaDadosContasAtrasadasAposProtesto(pessoa));
		dado.setContasRenegociadasPagas(getDocumentoBO().buscaTitulosRenegociadosPagos(pessoa));
		return dado;
	}

	/**
	 * Loads the open-account buckets and then derives their combined totals.
	 */
	private InformacaoContaAbertaPessoaAux buscaInformacoesContasAbertasPessoa(final Pessoa pessoa) {
		InformacaoContaAbertaPessoaAux dado = new InformacaoContaAbertaPessoaAux();
		dado.setVencidosNaoProtestados(getDocumentoBO().buscaDadosContasVencidasNaoProtestadas(pessoa));
		dado.setVencidosProtestados(getDocumentoBO().buscaDadosContasVencidasProtestadas(pessoa));
		dado.setVencendoHoje(getDocumentoBO().buscaDadosContasVencendoHoje(pessoa));
		dado.setaVencer(getDocumentoBO().buscaDadosContasAVencer(pessoa));
		dado.setRenegociadosEmAberto(getDocumentoBO().buscaTitulosRenegociadosEmAberto(pessoa));
		dado.setVencidosRenegociados(getDocumentoBO().buscaTitulosVencidosRenegociados(pessoa));
		totalizaDadosContasAbertasPessoa(dado);
		return dado;
	}

	/**
	 * Sums quantity and value over the overdue-unprotested, overdue-protested, due-today and
	 * upcoming buckets only, so the renegotiated buckets are left out. Null counts and values
	 * inside a bucket count as zero, but each bucket object must be present. Example: quantities
	 * 2, 1, 0 and 3 give 6.
	 */
	private void totalizaDadosContasAbertasPessoa(final InformacaoContaAbertaPessoaAux dado) {
		dado.setTotais(new DadoConta());
		dado.getTotais().setQuantidade(
				NullUtil.integerNotNull(dado.getVencidosNaoProtestados().getQuantidade())
						+ NullUtil.integerNotNull(dado.getVencidosProtestados().getQuantidade())
						+ NullUtil.integerNotNull(dado.getVencendoHoje().getQuantidade())
						+ NullUtil.integerNotNull(dado.getaVencer().getQuantidade()));
		dado.getTotais()
				.setValorTotal(
						NullUtil.bigDecimalNotNull(dado.getVencidosNaoProtestados().getValorTotal())
								.add(NullUtil.bigDecimalNotNull(dado.getVencidosProtestados().getValorTotal()))
								.add(NullUtil.bigDecimalNotNull(dado.getVencendoHoje().getValorTotal()))
								.add(NullUtil.bigDecimalNotNull(dado.getaVencer().getValorTotal())));
	}

	/**
	 * List and totals come from two separate BO queries.
	 */
	private void buscaDadosCheque(final Pessoa pessoa, final InformacaoFinanceiroPessoaAux dados) {
		dados.setCheques(getChequeRecebidoBO().buscaChequesRecebidos(pessoa));
		dados.setDadosCheques(getChequeRecebidoBO().buscaTotaisCheque(pessoa));
	}

	/**
	 * The credit list is loaded as master/detail pairs, and the summary comes from a separate
	 * query.
	 */
	private void buscaDadosCredito(final Pessoa pessoa, final InformacaoFinanceiroPessoaAux dados) {
		dados.setCreditos(getCreditoBO().retornaListaMestreDetalhe(pessoa));
		dados.setDadosCredito(getCreditoBO().buscaInformacaoCredito(pessoa));
	}

	/**
	 * Sums valorTroca over the trade rows; a null result from the BO becomes an empty list and a
	 * zero total.
	 */
	private void buscaDadosTroca(final Pessoa pessoa, final InformacaoFinanceiroPessoaAux dados) {
		List<DadosTrocaPessoa> lista = NullUtil
				.listNotNull(getDoctoPedidoDevolucaoBO().buscaDadosTroca(pessoa));
		BigDecimal totalTrocas = BigDecimalUtil.ZERO;
		for (DadosTrocaPessoa troca : lista) {
			totalTrocas = totalTrocas.add(troca.getValorTroca());
		}
		dados.setTrocas(lista);
		dados.setTotalTrocas(totalTrocas);
	}

	@Override
	public InformacaoVendaPessoaAux buscaInformacoesVendaPessoa(final Pessoa pessoa) {
		InformacaoVendaPessoaAux dados = new InformacaoVendaPessoaAux();
		dados.setPrimeiraCompra(getDoctoPedidoDevolucaoBO().buscaDadosPrimeiraCompra(pessoa));
		dados.setUltimaCompra(getDoctoPedidoDevolucaoBO().buscaDadosUltimaCompra(pessoa));
		dados.setMaiorCompra(getDoctoPedidoDevolucaoBO().buscaDadosMaiorCompra(pessoa));
		dados.setMenorCompra(getDoctoPedidoDevolucaoBO().buscaDadosMenorCompra(pessoa));
		dados.setTotais(getDoctoPedidoDevolucaoBO().buscaDadosTotaisCompra(pessoa));
		return dados;
	}

	@Override
	public Collection<DadoVendaFormaPagamentoPessoa> buscaFormasPagamentoVendaPessoa(Long idEncerramento) {
		Collection<FormaPagamentoPedido> formas = getDoctoPedidoDevolucaoBO()
				.buscaDadosFormaPagamentoVenda(idEncerramento);

		Collection<DadoVendaFormaPagamentoPessoa> retorno = new ArrayList<DadoVendaFormaPagamentoPessoa>();

		for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(formas)) {
			DadoVendaFormaPagamentoPessoa formaVenda = new DadoVendaFormaPagamentoPessoa();
			formaVenda.setValor(forma.getValor());
			if (forma instanceof PagamentoPedidoDinheiro) {
				formaVenda.setForma("Dinheiro");
			} else if (forma instanceof PagamentoPedidoReceber) {
				formaVenda.setForma("Receber");
				// The payment condition's description takes priority. Otherwise manual parcels are
				// counted, so 3 parcels give "Parcelas manuais - 3 vez(es)". With neither, no term
				// is set.
				if (((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento() != null) {
					formaVenda.setPrazo(
							((PagamentoPedidoReceber) forma).getPagamento().getCondicaoPagamento().getDescricao());
				} else if (!NullUtil.isEmpty(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {
					formaVenda.setPrazo("Parcelas manuais - "
							+ ((PagamentoPedidoReceber) forma).getPagamento().getParcelas().size() + " vez(es)");
				}
			} else if (forma instanceof PagamentoPedidoCartao) {
				formaVenda.setForma("Cartão");
				// Administrator nickname and plan code are both read through financiamento and its
				// plano, so each link in that chain must be set.
				formaVenda.setAdministradoraCartao(
						((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira().getApelido());
				formaVenda.setPlanoCartao(((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getCodigoPlano());
			} else if (forma instanceof PagamentoPedidoConvenio) {
				formaVenda.setForma("Convênio");
				formaVenda.setBandeira(((PagamentoPedidoConvenio) forma).getConvenio().getConvenio().getApelido());
				formaVenda.setConveniado(((PagamentoPedidoConvenio) forma).getConvenio().getConveniado());
				formaVenda.setMatricula(((PagamentoPedidoConvenio) forma).getConvenio().getMatricula());
			} else if (forma instanceof PagamentoPedidoCredito) {
				formaVenda.setForma("Crédito");
				// See getFilialFormaCredito for how the filial text is built.
				formaVenda.setFilialCredito(getFilialFormaCredito((PagamentoPedidoCredito) forma));
			} else if (forma instanceof PagamentoPedidoCheque) {
				PagamentoPedidoCheque cheque = (PagamentoPedidoCheque) forma;
				formaVenda.setForma("Cheque");
				formaVenda.setAgenciaCheque(cheque.getAgencia());
				formaVenda.setBancoCheque(cheque.getBanco());
				formaVenda.setContaCheque(cheque.getConta());
				formaVenda.setCpfCnpjCheque(cheque.getCpfCnpj());
				formaVenda.setSacado(cheque.getSacado());
				// A null cheque number becomes "0" and a null cheque value becomes 0.0.
				formaVenda.setNumeroCheque(NullUtil.integerNotNull(cheque.getNumeroCheque()).toString());
				formaVenda.setValorCheque(NullUtil.bigDecimalNotNull(cheque.getValorCheque()).doubleValue());
				formaVenda.setEntradaCheque(cheque.getDataEntrada());
				formaVenda.setEmissaoCheque(cheque.getDataEmissao());
			} else if (forma instanceof PagamentoPedidoDeposito) {
				PagamentoPedidoDeposito deposito = (PagamentoPedidoDeposito) forma;
				formaVenda.setForma("Depósito");
				// Agency, bank and account are read through contaBancaria, which must be set along
				// with its agency and bank.
				formaVenda.setAgenciaDeposito(deposito.getContaBancaria().getAgenciaBancaria().getCodigo());
				formaVenda.setBancoDeposito(deposito.getContaBancaria().getAgenciaBancaria().getBanco().getCodigo());
				formaVenda.setContaDeposito(deposito.getContaBancaria().getNumero());
				formaVenda.setNumeroDocumento(deposito.getNumeroDocumento());
				formaVenda.setHistorico(deposito.getHistorico());
			}

			retorno.add(formaVenda);
		}
		return retorno;
	}

	/**
	 * Returns "code name" for the filial of a liquidated credit. When several liquidations have a
	 * credit, the last one in iteration order wins; when none has one, the result is an empty
	 * string.
	 */
	private String getFilialFormaCredito(final PagamentoPedidoCredito forma) {

		String retorno = "";

		for (LiquidacaoCredito item : NullUtil.collectionNotNull(forma.getLiquidacoesCredito())) {
			if (item.getCredito() != null) {
				retorno = item.getCredito().getFilial().getCodigoFilial() + " " + item.getCredito().getFilial().getNome();
			}
		}

		return retorno;

	}

	// Getters e setters
	public DocumentoBO<Documento> getDocumentoBO() {
		// Fails fast instead of returning null. Every collaborator getter below follows this
		// pattern, so each collaborator a call path reaches must be injected before that call.
		if (this.documentoBO == null) {
			throw new ConfigurationException("BO de documento não foi configurado corretamente.");
		}
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de doctoPedidoDevolucaoBO não foi configurado corretamente.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(
			DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	public void setJurosMultaService(final JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}

	/**
	 * Throws when unset, which stops processaDocumentosPessoa at the first unpaid document.
	 */
	public JurosMultasService getJurosMultaService() {
		if (jurosMultaService == null) {
			throw new ConfigurationException(
					"O serviço de cálculo de juros e multas não foi configurado corretamente.");
		}
		return jurosMultaService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não foi configurado corretamente.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * Because this getter throws when the service is unset, the delay calculation for unpaid
	 * documents needs the access service to be configured.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheque recebido não configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de credito não configurado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	/**
	 * Used only to fetch the customer's notes for the profile.
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de Documento Saida não configurado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
}
