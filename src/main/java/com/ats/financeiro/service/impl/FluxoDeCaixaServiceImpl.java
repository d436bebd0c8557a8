/*
 * Builds a day-by-day cash-flow projection. Open emitted and received cheques and open payable and
 * receivable documents are grouped by date into FluxoDeCaixa rows, each with one detail per item.
 * The list is then ordered, and each row gets a daily balance and a running balance.
 * retornaListaFluxoDeCaixa drives four loaders that share one map from date to row and one list of
 * distinct dates; ordenaConverteLista must run after all of them, since it sorts that list and
 * computes the totals. Outflows are stored negative and inflows positive, so a day's balance is a
 * plain sum, and incoming amounts can be discounted by a default percentage through calculaValor.
 * Separate public methods compute an opening balance from items before the period and the bank and
 * cash balances of the access date, while the list method takes its opening, bank and cash figures
 * as parameters.
 */
package com.ats.financeiro.service.impl;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.service.FluxoDeCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FluxoDeCaixaServiceImpl implements FluxoDeCaixaService {

	/**
	 * Collaborators are injected through the setters below and every use goes through the matching
	 * getter, which throws ConfigurationException if the field was never set, so a missing
	 * dependency surfaces on first use rather than at construction.
	 */
	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private AcessoService<Permissao> acessoService;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;
	private FilialBO<Filial> filialBO;
	private OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory;

	/**
	 * The four loaders fill the shared map and date list first, and only then does
	 * ordenaConverteLista sort and total them; detail order within a day follows load order:
	 * emitted cheques, received cheques, payables, receivables.
	 */
	@Override
	public List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> retornaListaFluxoDeCaixa(FluxoDeCaixaFilter filtro, double saldoCaixa, double saldoBanco, double saldoAnterior) {

		// Keyed by Date with its exact equals, so two items whose dates differ only in time of day
		// land in separate rows.
		final HashMap<Date, FluxoDeCaixa> hashDados = new HashMap<>();
		// Holds each map key once, because a loader adds a date only when it creates that row;
		// this is the list later sorted to order the output.
		final List<Date> listaDataDados = new ArrayList<>();

		carregaDadosChequesEmitidos(filtro, hashDados, listaDataDados);

		carregaDadosChequesRecebidos(filtro, hashDados, listaDataDados);

		carregaDadosDocAPagar(filtro, hashDados, listaDataDados);

		carregaDadosDocAReceber(filtro, hashDados, listaDataDados);

		calculaSaldoAnterior(filtro);

		return ordenaConverteLista(hashDados, listaDataDados, filtro, saldoCaixa, saldoBanco, saldoAnterior);
	}

	/**
	 * Opening balance from items before the period: emitted cheques are forced negative, received
	 * cheques are taken as returned, and documents add receivables minus payables. Example:
	 * emitted 300 becomes -300, and with received 500 and documents -100 the result is 100.
	 */
	public double calculaSaldoAnterior(FluxoDeCaixaFilter filtro) {

		double retorno = 0D;
		double saldoChequeEmitido = saldoAntChequeEmitido(filtro);
		// Only positive values are flipped, so a BO that already returns a negative total keeps
		// its sign instead of being turned positive.
		if (saldoChequeEmitido > 0) {
			saldoChequeEmitido = saldoChequeEmitido * -1;
		}

		double saldoChequeRecebido = saldoAntChequeRecebido(filtro);

		double saldoDoc = calculaSaldoDocAnterior(filtro);

		retorno = saldoChequeEmitido + saldoChequeRecebido + saldoDoc;

		return retorno;
	}

	/**
	 * Sums, over every account in the filter, the balance the bank BO reports before the day after
	 * the access date; an empty account list yields 0.
	 */
	public double retornaSaldoBancarioDoDia(FluxoDeCaixaFilter filtro) {
		double retorno = 0;

		for (ContaBancaria c : filtro.getContasBancarias()) {
			retorno += getMovimentoBancarioBO().getSaldoMovimentoAnterior(c, DateUtil.incrementaDia(getAcessoService().getDataAcesso()));
		}
		return retorno;
	}

	/**
	 * Delegates to the cash BO for the access date, restricted to the filter's branches and
	 * sub-cashiers.
	 */
	public double retornaSaldoCaixaDoDia(FluxoDeCaixaFilter filtro) {
		double retorno = 0;
		retorno = getMovimentoCaixaBO().buscaSaldoCaixaDoDiaSubCaixa(getAcessoService().getDataAcesso(), filtro.getFiliais(), filtro.getSubCaixas());
		return retorno;
	}

	/**
	 * Orders the days ascending and turns each into a master-detail pair, writing its day balance
	 * and running balance into the row itself. Example: saldoAnterior 1000 and a first day with
	 * aPagar -300 and aReceber 500 give saldoDia 200 and a running 1200; with bank 400 counted it
	 * becomes 1600, and the next day adds to 1600.
	 */
	private List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> ordenaConverteLista(HashMap<Date, FluxoDeCaixa> hashDados, List<Date> listaDataDados, FluxoDeCaixaFilter filtro, double saldoCaixa,
			double saldoBanco, double saldoAnterior) {

		final List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> retorno = new ArrayList<>();
		// Date's natural order is chronological, and the loaders add dates in arrival order, so
		// this sort is what makes the running balance accumulate in time order.
		Collections.sort(listaDataDados);
		double saldoAnt = saldoAnterior;
		for (Date dt : listaDataDados) {
			final MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> md = new MestreDetalhe<>();
			FluxoDeCaixa fluxo = hashDados.get(dt);
			double saldoDia = 0D;
			// A day may have only some kinds of item, leaving the other components null, so each
			// is read as zero through NullUtil; payables are already negative, so a plain sum nets
			// them.
			saldoDia = (NullUtil.bigDecimalNotNull(fluxo.getaPagar()).doubleValue() + NullUtil.bigDecimalNotNull(fluxo.getaReceber()).doubleValue() + NullUtil.bigDecimalNotNull(fluxo.getChequeAPagar()).doubleValue() + NullUtil.bigDecimalNotNull(fluxo.getChequeAReceber()).doubleValue());
			fluxo.setSaldoDoDia(BigDecimal.valueOf(saldoDia));
			saldoAnt += saldoDia;

			// Saldos de banco e caixa entram apenas no primeiro dia
			if (retorno.size() == 0) {
				if (filtro.getConsiderarSaldoBanco()) {
					saldoAnt += saldoBanco;
				}
				if (filtro.getConsiderarSaldoCaixa()) {
					saldoAnt += saldoCaixa;
				}
			}

			fluxo.setSaldoAcumulado(BigDecimal.valueOf(saldoAnt));

			md.setMestre(fluxo);
			md.setDetalhes(fluxo.getDetalheFluxoDeCaixa());

			retorno.add(md);
		}

		return retorno;
	}

	private void carregaDadosChequesEmitidos(FluxoDeCaixaFilter filtro, HashMap<Date, FluxoDeCaixa> hashDados, List<Date> listaDataDados) {
		Collection<ChequeEmitido> listaCheque = null;
		final Collection<SituacaoCheque> colecaoSituacaoCheque = new ArrayList<>();
		colecaoSituacaoCheque.add(SituacaoCheque.ABERTO);
		colecaoSituacaoCheque.add(SituacaoCheque.DEVOLUCAO_DEFINITIVA);
		// A positive day count passes a cut date from calculaDataCorte; zero or negative passes
		// null, which is also what calculaDataCorte returns for such counts.
		if (filtro.getDesconsiderarDocPagarAtrasoSupDias() > 0) {
			listaCheque = getChequeEmitidoBO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()), colecaoSituacaoCheque);
		} else {
			listaCheque = getChequeEmitidoBO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), null, colecaoSituacaoCheque);
		}

		if (!listaCheque.isEmpty()) {
			for (ChequeEmitido ch : listaCheque) {
				// The existing row holds the running negative total for that entry date, and the
				// new cheque's amount is folded into it.
				if (hashDados.containsKey(ch.getDataEntrada())) {
					FluxoDeCaixa f = hashDados.get(ch.getDataEntrada());

					double valor = 0D;
					if (f.getChequeAPagar() == null) {
						valor = ch.getValorCheque();
					} else {
						// The stored total is negative, so subtracting it adds its magnitude
						// before the sign flip: an existing -100 and a 50 cheque give 50 - (-100)
						// = 150, stored as -150.
						valor = ch.getValorCheque() - f.getChequeAPagar().doubleValue();
					}
					valor = valor * -1;
					f.setChequeAPagar(BigDecimal.valueOf(valor));
					final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
					d.setClienteFornecedor(ch.getPessoa().getNome());
					d.setCodigoDocumento(ch.getNumeroCheque().toString());
					d.setFilial(ch.getFilial());
					d.setHistorico(ch.getHistorico());
					d.setValorAberto(BigDecimal.valueOf(ch.getValorCheque().doubleValue() * -1));
					d.setTipoDocumento("CHE");
					f.getDetalheFluxoDeCaixa().add(d);
				} else {
					final FluxoDeCaixa mestreFluxo = new FluxoDeCaixa();
					mestreFluxo.setChequeAPagar(BigDecimal.valueOf(ch.getValorCheque().doubleValue() * -1));
					mestreFluxo.setData(ch.getDataEntrada());

					final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
					d.setClienteFornecedor(ch.getPessoa().getNome());
					d.setCodigoDocumento(ch.getNumeroCheque().toString());
					d.setFilial(ch.getFilial());
					d.setHistorico(ch.getHistorico());
					d.setValorAberto(BigDecimal.valueOf(ch.getValorCheque().doubleValue() * -1));
					d.setTipoDocumento("CHE");

					mestreFluxo.getDetalheFluxoDeCaixa().add(d);

					// A new date goes into both the map and the list, so the list stays a
					// duplicate-free copy of the keys.
					hashDados.put(ch.getDataEntrada(), mestreFluxo);
					listaDataDados.add(ch.getDataEntrada());
				}
			}
		}
	}

	/**
	 * Groups received cheques that are open, in custody or temporarily returned by entry date,
	 * stored positive as "CHR", with each amount first reduced by the filter's default percentage
	 * through calculaValor.
	 */
	private void carregaDadosChequesRecebidos(FluxoDeCaixaFilter filtro, HashMap<Date, FluxoDeCaixa> hashDados, List<Date> listaDataDados) {

		Collection<ChequeRecebido> listaCheque = null;
		final Collection<SituacaoCheque> colecaoSituacaoCheque = new ArrayList<>();
		colecaoSituacaoCheque.add(SituacaoCheque.ABERTO);
		colecaoSituacaoCheque.add(SituacaoCheque.CUSTODIADO);
		colecaoSituacaoCheque.add(SituacaoCheque.DEVOLUCAO_TEMPORARIA);

		if (filtro.getDesconsiderarDocReceberAtrasoSupDias() > 0) {
			listaCheque = getChequeRecebidoBO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()), colecaoSituacaoCheque);
		} else {
			listaCheque = getChequeRecebidoBO().listaChequePeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), null, colecaoSituacaoCheque);
		}

		if (!listaCheque.isEmpty()) {
			for (ChequeRecebido ch : listaCheque) {
				if (hashDados.containsKey(ch.getDataEntrada())) {
					FluxoDeCaixa f = hashDados.get(ch.getDataEntrada());

					double valor = 0D;
					// A row may already exist from an emitted cheque alone, leaving chequeAReceber
					// null, so the first received cheque of that day starts the total instead of
					// adding to it.
					if (f.getChequeAReceber() == null) {
						valor = calculaValor(filtro.getPercentualInadiplencia(), ch.getValorCheque());
					} else {
						// Each cheque is discounted and rounded before it is added, so the day
						// total is a sum of rounded values: two cheques of 100 at 10% give 90 + 90
						// = 180.
						valor = calculaValor(filtro.getPercentualInadiplencia(), ch.getValorCheque()) + f.getChequeAReceber().doubleValue();
					}
					f.setChequeAReceber(BigDecimal.valueOf(valor));

					final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
					d.setClienteFornecedor(ch.getPessoa().getNome());
					d.setCodigoDocumento(ch.getNumeroCheque().toString());
					d.setFilial(ch.getFilial());
					d.setHistorico(ch.getHistorico());
					d.setValorAberto(BigDecimal.valueOf(calculaValor(filtro.getPercentualInadiplencia(), ch.getValorCheque().doubleValue())));
					d.setTipoDocumento("CHR");
					f.getDetalheFluxoDeCaixa().add(d);
				} else {
					final FluxoDeCaixa mestreFluxo = new FluxoDeCaixa();
					mestreFluxo.setChequeAReceber(BigDecimal.valueOf(calculaValor(filtro.getPercentualInadiplencia(), ch.getValorCheque().doubleValue())));
					mestreFluxo.setData(ch.getDataEntrada());

					final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
					d.setClienteFornecedor(ch.getPessoa().getNome());
					d.setCodigoDocumento(ch.getNumeroCheque().toString());
					d.setFilial(ch.getFilial());
					d.setHistorico(ch.getHistorico());
					d.setValorAberto(BigDecimal.valueOf(calculaValor(filtro.getPercentualInadiplencia(), ch.getValorCheque().doubleValue())));
					d.setTipoDocumento("CHR");
					mestreFluxo.getDetalheFluxoDeCaixa().add(d);

					hashDados.put(ch.getDataEntrada(), mestreFluxo);
					listaDataDados.add(ch.getDataEntrada());
				}
			}
		}
	}

	/**
	 * Rows are keyed by due date and created empty when missing, so, unlike the cheque loaders,
	 * one path both fills a new row and updates an existing one.
	 */
	private void carregaDadosDocAPagar(FluxoDeCaixaFilter filtro, HashMap<Date, FluxoDeCaixa> hashDados, List<Date> listaDataDados) {
		Collection<DocumentoPagar> listadocAPAgar = null;
		if (filtro.getDesconsiderarDocPagarAtrasoSupDias() > 0) {
			listadocAPAgar = getDocumentoPagarBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()));
		} else {
			listadocAPAgar = getDocumentoPagarBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), null);
		}

		if (!listadocAPAgar.isEmpty()) {
			for (DocumentoPagar doc : listadocAPAgar) {
				if (!hashDados.containsKey(doc.getDataVencimento())) {
					final FluxoDeCaixa mestreFluxo = new FluxoDeCaixa();
					mestreFluxo.setData(doc.getDataVencimento());
					hashDados.put(doc.getDataVencimento(), mestreFluxo);
					listaDataDados.add(doc.getDataVencimento());
				}

				FluxoDeCaixa f = hashDados.get(doc.getDataVencimento());

				// Open amount is net value minus paid minus returned; subtracting the
				// already-negative day total and then negating accumulates it. Open 200 with an
				// existing -100 gives 200 - (-100) = 300, stored as -300, and a row made by
				// another loader counts as zero.
				double valor = (doc.getValorLiquidoDocumento() - doc.getValorPago() - doc.getValorDevolvido()) - NullUtil.bigDecimalNotNull(f.getaPagar()).doubleValue();
				valor = valor * -1;
				f.setaPagar(BigDecimal.valueOf(valor));

				// INCLUI DETALHE LISTA
				final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
				d.setClienteFornecedor(doc.getPessoa().getNome());
				d.setCodigoDocumento(doc.getCodigoDocumento());
				d.setFilial(doc.getFilial());
				d.setHistorico(historicoDocumento(doc));
				// The detail shows only this document's open amount, negated, with no default
				// discount applied.
				d.setValorAberto(BigDecimal.valueOf(((doc.getValorLiquidoDocumento().doubleValue() - doc.getValorPago().doubleValue()) - doc.getValorDevolvido().doubleValue()) * -1));
				d.setTipoDocumento(doc.getTipoDocumento().getTipoDocto());

				f.getDetalheFluxoDeCaixa().add(d);
			}
		}
	}

	/**
	 * Receivables are grouped by due date as positive amounts, with the open amount optionally
	 * reduced by the default percentage.
	 */
	private void carregaDadosDocAReceber(FluxoDeCaixaFilter filtro, HashMap<Date, FluxoDeCaixa> hashDados, List<Date> listaDataDados) {

		Collection<DocumentoReceber> listadocAReceber = null;

		if (filtro.getDesconsiderarDocReceberAtrasoSupDias() > 0) {
			listadocAReceber = getDocumentoReceberBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()));
		} else {
			listadocAReceber = getDocumentoReceberBO().listaDocPeriodoFilial(filtro.getPeriodo(), filtro.getFiliais(), null);
		}

		if (!listadocAReceber.isEmpty()) {
			for (DocumentoReceber doc : listadocAReceber) {
				if (!hashDados.containsKey(doc.getDataVencimento())) {
					final FluxoDeCaixa mestreFluxo = new FluxoDeCaixa();
					mestreFluxo.setData(doc.getDataVencimento());
					hashDados.put(doc.getDataVencimento(), mestreFluxo);
					listaDataDados.add(doc.getDataVencimento());
				}

				FluxoDeCaixa f = hashDados.get(doc.getDataVencimento());

				double valor = 0D;
				double valorTotal = 0D;

				// calculaValor already returns the amount unchanged for a zero or negative
				// percentage, so the else branch differs only in skipping its two-decimal
				// rounding.
				if (filtro.getPercentualInadiplencia() > 0) {
					double valorDoc = doc.getValorLiquidoDocumento() - doc.getValorPago() - doc.getValorDevolvido();
					valor = calculaValor(filtro.getPercentualInadiplencia(), valorDoc);
				} else {
					valor = doc.getValorLiquidoDocumento() - doc.getValorPago() - doc.getValorDevolvido();
				}

				// The row may come from cheques or payables alone, with aReceber still null.
				if ((f.getaReceber() != null)) {
					valorTotal = valor + f.getaReceber().doubleValue();
				} else {
					valorTotal = valor;
				}
				f.setaReceber(BigDecimal.valueOf(valorTotal));

				final DetalheFluxoDeCaixa d = new DetalheFluxoDeCaixa();
				d.setClienteFornecedor(doc.getPessoa().getNome());
				d.setCodigoDocumento(doc.getCodigoDocumento());
				d.setFilial(doc.getFilial());
				d.setHistorico(historicoDocumento(doc));
				// The detail records the same discounted, rounded value that was added to the day
				// total.
				d.setValorAberto(BigDecimal.valueOf(valor));
				d.setTipoDocumento(doc.getTipoDocumento().getTipoDocto());
				f.getDetalheFluxoDeCaixa().add(d);
			}
		}
	}

	/**
	 * Returns the access date moved back by quantidadeDias calendar days, keeping its time of day,
	 * or null when the count is zero or negative. Example: an access date on the 10th with 3 days
	 * gives the 7th.
	 */
	private Date calculaDataCorte(int quantidadeDias) {

		Date retorno = null;
		if (quantidadeDias > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(getAcessoService().getDataAcesso());
			cal.add(Calendar.DAY_OF_MONTH, -quantidadeDias);
			retorno = cal.getTime();
		}
		return retorno;
	}

	/**
	 * Applies the default percentage as a discount, then rounds to two decimals. Example: 10% of
	 * 100.004 gives 90.0036, which rounds to 90.01; 0% of 50 returns 50.00.
	 */
	private double calculaValor(double percInadimplencia, double valorDoc) {
		double retorno = 0D;
		if (percInadimplencia > 0) {
			retorno = valorDoc * (1 - (percInadimplencia / 100));
		} else {
			retorno = valorDoc;
		}

		BigDecimal bigNumero = BigDecimal.valueOf(retorno);
		BigDecimal big2 = new BigDecimal("1");
		// Dividing by one at scale 2 with RoundingMode.UP is the rounding step; UP moves away from
		// zero, so a negative input such as -12.341 becomes -12.35.
		BigDecimal bigRetorno = bigNumero.divide(big2, 2, RoundingMode.UP);

		return bigRetorno.doubleValue();
	}

	/**
	 * Opening total of emitted cheques, using the same statuses as the loader; calculaDataCorte
	 * already yields null for zero or negative days, so no branch is needed here.
	 */
	private double saldoAntChequeEmitido(FluxoDeCaixaFilter filtro) {
		double retorno = 0D;

		Collection<SituacaoCheque> colecaoSituacaoCheque = new ArrayList<>();
		colecaoSituacaoCheque.add(SituacaoCheque.ABERTO);
		colecaoSituacaoCheque.add(SituacaoCheque.DEVOLUCAO_DEFINITIVA);

		retorno = getChequeEmitidoBO().saldoChequeAnterior(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()), colecaoSituacaoCheque);
		return retorno;
	}

	/**
	 * Opening total of received cheques, using the loader's statuses, but without the default
	 * discount the loader applies.
	 */
	private double saldoAntChequeRecebido(FluxoDeCaixaFilter filtro) {
		double retorno = 0D;

		Collection<SituacaoCheque> colecaoSituacaoCheque = new ArrayList<>();
		colecaoSituacaoCheque.add(SituacaoCheque.ABERTO);
		colecaoSituacaoCheque.add(SituacaoCheque.CUSTODIADO);
		colecaoSituacaoCheque.add(SituacaoCheque.DEVOLUCAO_TEMPORARIA);

		retorno = getChequeRecebidoBO().saldoChequeAnterior(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()), colecaoSituacaoCheque);
		return retorno;
	}

	private double calculaSaldoDocAnterior(FluxoDeCaixaFilter filtro) {

		double retorno = 0D;

		retorno = saldoAntDocPagar(filtro);

		retorno += saldoAntDocReceber(filtro);

		return retorno;
	}

	/**
	 * Sums the open amount of payables before the period and negates the total, and a null list
	 * from the BO gives 0. The cast requires the BO to return a List; any other collection type
	 * fails with ClassCastException.
	 */
	private double saldoAntDocPagar(FluxoDeCaixaFilter filtro) {

		double retorno = 0D;
		List<DocumentoPagar> listaDocPagar = new ArrayList<>();
		listaDocPagar = (List<DocumentoPagar>) getDocumentoPagarBO().listaDocAnterior(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocPagarAtrasoSupDias()));
		if (listaDocPagar != null) {
			for (DocumentoPagar doc : listaDocPagar) {
				retorno += (doc.getValorLiquidoDocumento() - doc.getValorPago() - doc.getValorDevolvido());
			}
			retorno = retorno * -1;
			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Same as the payables total, but kept positive and without the default discount.
	 */
	private double saldoAntDocReceber(FluxoDeCaixaFilter filtro) {

		double retorno = 0D;
		List<DocumentoReceber> listaDocReceber = new ArrayList<>();
		listaDocReceber = (List<DocumentoReceber>) getDocumentoReceberBO().listaDocAnterior(filtro.getPeriodo(), filtro.getFiliais(), calculaDataCorte(filtro.getDesconsiderarDocReceberAtrasoSupDias()));
		if (listaDocReceber != null) {
			for (DocumentoReceber doc : listaDocReceber) {
				retorno += (doc.getValorLiquidoDocumento() - doc.getValorPago() - doc.getValorDevolvido());
			}
			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Builds the detail history from the document's liquidation origin: the fiscal receipt COO,
	 * the PDV number, or the outgoing or incoming note number. It returns the empty string when
	 * there is no origin, when the needed number is null, or when the type is none of these four.
	 */
	private String historicoDocumento(Documento documento) {
		final OrigemDocLiquidacaoAuxiliar aux = getOrigemDocLiquidacaoFactory().buscaOrigem(documento);
		if (aux != null) {
			if (TipoOrigemDocLiquidacao.CUPOM_FISCAL.equals(aux.getTipo()) && aux.getCoo() != null) {
				return new StringBuilder("Ref. ao cupom fiscal de coo ").append(aux.getCoo()).toString();
			} else if (TipoOrigemDocLiquidacao.PDV.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				return new StringBuilder("Ref. ao PDV ").append(aux.getNumeroOrigem()).toString();
			} else if (TipoOrigemDocLiquidacao.DOC_SAIDA.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				return new StringBuilder("Ref. a nota de saída ").append(aux.getNumeroOrigem()).toString();
			} else if (TipoOrigemDocLiquidacao.DOC_ENTRADA.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				return new StringBuilder("Ref. a nota de entrada ").append(aux.getNumeroOrigem()).toString();
			}
		}

		return "";

	}

	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (chequeEmitidoBO == null) {
			throw new ConfigurationException("BO de cheque emitido não informado.");
		}
		return chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheque recebido não informado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (documentoPagarBO == null) {
			throw new ConfigurationException("BO de documento a pagar não informado.");
		}
		return documentoPagarBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("Movimento bancário não informado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("Conta bancário não informado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}

	public OrigemDocLiquidacaoFactory getOrigemDocLiquidacaoFactory() {
		if (origemDocLiquidacaoFactory == null) {
			throw new ConfigurationException("OrigemDocLiquidacaoFactory não foi informado.");
		}
		return origemDocLiquidacaoFactory;
	}

	public void setOrigemDocLiquidacaoFactory(OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory) {
		this.origemDocLiquidacaoFactory = origemDocLiquidacaoFactory;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("O BO de Filial não foi informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
