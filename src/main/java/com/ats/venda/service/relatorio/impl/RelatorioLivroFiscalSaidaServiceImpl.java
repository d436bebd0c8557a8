/*
 * Builds the rows of an outgoing fiscal book report from three sources: invoice (NF) items, ECF
 * coupon items and CF-e items. Each source is kept only for the CFOPs chosen in the filter,
 * grouped by a string key, and each group is summed into one RelatorioLivroFiscalSaida row. For
 * invoices, the out-of-invoice and untaxed amounts are first spread over the items of each note,
 * and each item's accounting value is derived from them. All rows are then sorted by day.
 * montaDataSource wraps the rows and the per-CFOP totals for JasperReports.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.ComplementoPedidoItemCFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Report service whose data sources and decorator factory are injected through setters. No state
 * is kept between calls other than these collaborators.
 */
public class RelatorioLivroFiscalSaidaServiceImpl<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalSaida>
		extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> implements
		RelatorioLivroFiscalSaidaService<Filter, Pojo> {

	/**
	 * Source of the invoice item rows used by listaDadosSaida.
	 */
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	/**
	 * Source of the ECF coupon items. Its getter returns the field even when it was never set.
	 */
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private AcessoService<Permissao> acessoService;
	/**
	 * Used by decora. getDecoratorFactory throws ConfigurationException while this is unset.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	/**
	 * Source of the CF-e items. Its getter throws ConfigurationException while this is unset.
	 */
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;

	/**
	 * Ignores the report argument and returns the same rows as listaDadosSaida.
	 */
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, RelatorioLivroFiscalFilter filtro) {
		return listaDadosSaida(filtro);
	}

	/**
	 * Builds the invoice rows, then the ECF rows, then the CF-e rows into one list, and sorts it
	 * by day at the end.
	 */
	@Override
	public Collection<Pojo> listaDadosSaida(RelatorioLivroFiscalFilter filtro) {
		List<RelatorioLivroFiscalSaida> lista = new ArrayList<RelatorioLivroFiscalSaida>();

		// The period check applies only when both dates are set. An open-ended period passes
		// unchecked.
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null
				&& filtro.getPeriodo().getDataFinal() != null
				&& filtro.getPeriodo().getDataFinal().before(filtro.getPeriodo().getDataInicio())) {
			// Reports the error through ValidationDSL before any data is fetched.
			new ValidationDSL().erro("A data final deve ser superior a data inicial.").valida();
		}

		// Coleta as CFOPs usadas no filtro das notas
		Set<String> filtroCfop = new HashSet<>();
		// A null CFOP list gives an empty set. The grouping methods keep only items whose CFOP is
		// in this set, so an empty set yields no rows from any source.
		for (CFOP cfop : NullUtil.collectionNotNull(filtro.getCfops())) {
			filtroCfop.add(cfop.getCfop());
		}

		// Holds one entry per note item, with the note header fields repeated on every item.
		List<DocumentoSaidaLivrosAux> documentosSaida = getDocumentoSaidaBO().buscaDocumentoSaidaLivros(filtro);

		// Only items whose CFOP is in the filter are grouped here.
		TreeMap<String, List<DocumentoSaidaLivrosAux>> mapNF = agrupaNota(documentosSaida, filtroCfop);
		// Built from the unfiltered list, so apportioning and the note's accounting value cover
		// every item of the note, including items with CFOPs outside the filter.
		Map<Long, Collection<DocumentoSaidaLivrosAux>> itensPorNotaId = MapUtil.classifica(documentosSaida,
				DocumentoSaidaLivrosAux.class, "notaId");

		// Keyed by note id, then by item id. An entry for a note also marks that note as already
		// apportioned.
		Map<Long, Map<Long, BigDecimal>> rateioForaNF = new HashMap<Long, Map<Long, BigDecimal>>();
		Map<Long, Map<Long, BigDecimal>> rateioNaoTributado = new HashMap<Long, Map<Long, BigDecimal>>();
		// Accounting value per item id, filled once per note and read by every group of that note.
		Map<Long, BigDecimal> valorContabilItens = new HashMap<Long, BigDecimal>();
		for (List<DocumentoSaidaLivrosAux> itens : mapNF.values()) {
			DocumentoSaidaLivrosAux primeiro = CollectionUtil.primeiro(itens);

			RelatorioLivroFiscalSaida pojo = new RelatorioLivroFiscalSaida();

			// Only the first group met for a note enters here. That group's row receives the whole
			// note's accounting value, while later groups of the same note leave valorContabil
			// unset.
			if (!rateioForaNF.containsKey(primeiro.getNotaId())) {
				// Calcula quanto do valor fora NF e nao tributadas iram ser destinados emcada item
				rateiaForaNfNaoTributado(itensPorNotaId.get(primeiro.getNotaId()), rateioForaNF, rateioNaoTributado);
				pojo.setValorContabil(BigDecimalUtil.ZERO);
				// Every item of the note is valued here, not only the items of this group.
				for (DocumentoSaidaLivrosAux item : itensPorNotaId.get(primeiro.getNotaId())) {
					BigDecimal valorContabil = getValorContabil(item, rateioForaNF.get(item.getNotaId()),
							rateioNaoTributado.get(item.getNotaId()));
					valorContabilItens.put(item.getItemId(), valorContabil);
					pojo.setValorContabil(pojo.getValorContabil().add(valorContabil));
				}
			}

			pojo.setEsp("NF");
			// Only all-digit series go through strZero with length 3. Any other series is kept as
			// it is.
			pojo.setSerie(StringUtil.contemSomenteDigitos(primeiro.getNotaSerie()) ? StringUtil.strZero(
					primeiro.getNotaSerie(), 3) : primeiro.getNotaSerie());
			pojo.setDia(primeiro.getNotaDataSaida());
			pojo.setNumero(primeiro.getNotaNumero());
			pojo.setUf(primeiro.getPessoaUf());

			pojo.setIcmsIpi("ICMS");
			// Accumulators start at zero so the item loop below can add to them.
			pojo.setBaseCalculo(BigDecimalUtil.ZERO);
			pojo.setAliquota(BigDecimalUtil.ZERO);
			pojo.setImpostoDebitado(BigDecimalUtil.ZERO);
			pojo.setIsentasNaoTributada(BigDecimalUtil.ZERO);
			pojo.setOutras(BigDecimalUtil.ZERO);
			pojo.setTotalRateadoAgrupamento(BigDecimalUtil.ZERO);

			// Agrupa os itens
			for (DocumentoSaidaLivrosAux itemNota : itens) {
				// Valor contabil rateado do agrupamento
				pojo.setTotalRateadoAgrupamento(pojo.getTotalRateadoAgrupamento().add(
						NullUtil.bigDecimalNotNull(valorContabilItens.get(itemNota.getItemId()))));
				// The grouping key includes the CFOP, so every item in the group writes the same
				// value.
				pojo.setCodificacaoFiscal(itemNota.getItemCfop());
				pojo.setBaseCalculo(pojo.getBaseCalculo().add(NullUtil.bigDecimalNotNull(itemNota.getItemIcmBaseValor())));
				// Todos os itens do agrupamento tem a mesma aliquota
				pojo.setAliquota(NullUtil.bigDecimalNotNull(itemNota.getItemIcmAliquota()));
				pojo.setImpostoDebitado(pojo.getImpostoDebitado().add(
						NullUtil.bigDecimalNotNull(itemNota.getItemIcmValor())));

				// Example: accounting value 100.00, ICMS base 80.00, ICMS 14.40 gives 20.00. When
				// the ICMS value is not positive, the whole 100.00 is used. The amount goes to
				// isentas only for ISENTO and to outras only for OUTRAS; any other value adds it
				// to neither.
				BigDecimal valorIsentoOutras = NullUtil.bigDecimalNotNull(valorContabilItens.get(itemNota.getItemId()))
						.subtract(
								BigDecimalUtil.isPositive(itemNota.getItemIcmValor()) ? itemNota.getItemIcmBaseValor()
										: BigDecimalUtil.ZERO);

				// Isentas ou nao tributadas e outras
				pojo.setIsentasNaoTributada(pojo.getIsentasNaoTributada().add(
						itemNota.getItemIsentoOutrasICMS() == IsentoOutras.ISENTO ? valorIsentoOutras
								: BigDecimalUtil.ZERO));
				pojo.setOutras(pojo.getOutras().add(
						itemNota.getItemIsentoOutrasICMS() == IsentoOutras.OUTRAS ? valorIsentoOutras
								: BigDecimalUtil.ZERO));
			}
			// Marks the row of every group belonging to a cancelled note.
			if (primeiro.getNotaCancelada()) {
				pojo.setObservacoes("CANCELADA");
			}

			lista.add(pojo);
		}

		// Agrupa os Cupons Fiscais
		Map<String, List<ItemCupomLivroFiscal>> mapCF = agruparCupom(getCupomFiscalBO()
				.buscaCupomFiscalLivros(filtro), filtroCfop);

		// One row per day, PDV, CFOP and ECF rate group. The accounting value is the plain sum of
		// the items' rated totals.
		for (String chave : mapCF.keySet()) {
			RelatorioLivroFiscalSaida pojo = new RelatorioLivroFiscalSaida();
			pojo.setEsp("CF");
			// For coupons, the UF is the filial's state, not the customer's.
			pojo.setUf(filtro.getFilial().getEndereco().getCidade().getEstado().getUf());
			pojo.setIcmsIpi("ICMS");

			pojo.setValorContabil(BigDecimal.ZERO);
			pojo.setBaseCalculo(BigDecimalUtil.ZERO);
			pojo.setAliquota(BigDecimalUtil.ZERO);
			pojo.setImpostoDebitado(BigDecimalUtil.ZERO);
			pojo.setIsentasNaoTributada(BigDecimalUtil.ZERO);
			pojo.setOutras(BigDecimalUtil.ZERO);

			// The earliest and latest coupon items by date and time give the range of order codes
			// shown in numero.
			ItemCupomLivroFiscal primeiroCF = null;
			ItemCupomLivroFiscal ultimoCF = null;
			for (ItemCupomLivroFiscal aux : mapCF.get(chave)) {
				if (primeiroCF == null || primeiroCF.getDataHoraCupom().after(aux.getDataHoraCupom())) {
					primeiroCF = aux;
				}
				if (ultimoCF == null || ultimoCF.getDataHoraCupom().before(aux.getDataHoraCupom())) {
					ultimoCF = aux;
				}

				// Series and day are rewritten on each item. The key fixes the PDV and the day, so
				// only the time of day can differ, and the last item iterated wins.
				pojo.setSerie(StringUtil.strZero(aux.getNumPdv().toString(), 3)); // Série
				pojo.setDia(aux.getDataHoraCupom()); // Data de Emissão
				pojo.setCodificacaoFiscal(((ComplementoECFItem) aux.getComplemento()).getCfop().getCfop()); // Codificacao
				// Each item's rated total goes through BigDecimalUtil.currency before it is
				// summed.
				BigDecimal valorItem = BigDecimalUtil.currency(aux.getTotalItemRateado());
				pojo.setValorContabil(pojo.getValorContabil().add(valorItem)); // Valor Contabil

				// Aliquota
				pojo.setAliquota(BigDecimalUtil
						.currency(((ComplementoECFItem) aux.getComplemento()).getAliquotaICMSECF()));

				BigDecimal baseValorIcms = BigDecimalUtil.ZERO;
				// Example: item 50.00, base percentage 100 and rate 18 give a base of 50.00 and a
				// tax of 9.00. A zero rate leaves the base at zero.
				if (BigDecimalUtil.isPositive(pojo.getAliquota())) {
					// Base de calculo
					baseValorIcms = valorItem.multiply(BigDecimalUtil.currency(
							((ComplementoECFItem) aux.getComplemento()).getBaseICMS()).divide(BigDecimalUtil.CEM));
					pojo.setBaseCalculo(pojo.getBaseCalculo().add(baseValorIcms));
					// Imposto Debitado
					pojo.setImpostoDebitado(pojo.getImpostoDebitado().add(
							baseValorIcms.multiply(pojo.getAliquota().divide(BigDecimalUtil.CEM))));
				}

				// With a zero rate the whole item value becomes isentas or outras.
				BigDecimal valorIsentoOutras = valorItem.subtract(baseValorIcms);

				// Isentas ou não tributadas
				pojo.setIsentasNaoTributada(pojo.getIsentasNaoTributada().add(
						aux.getIsentoOutrasICMS() == IsentoOutras.ISENTO ? valorIsentoOutras : BigDecimalUtil.ZERO));
				// Outras
				pojo.setOutras(pojo.getOutras().add(
						aux.getIsentoOutrasICMS() == IsentoOutras.OUTRAS ? valorIsentoOutras : BigDecimalUtil.ZERO));
			}
			// Posição Inicial e Final
			pojo.setNumero(primeiroCF != null ? primeiroCF.getCodigoPedido().toString() : "");
			// Example: first order 1520 and last order 1534 give "1520 / 1534". A single order
			// shows only its code.
			if (primeiroCF != null && ultimoCF != null && !primeiroCF.getCodigoPedido().equals(ultimoCF.getCodigoPedido())) {
				pojo.setNumero(pojo.getNumero() + " / " + ultimoCF.getCodigoPedido().toString());
			}

			// UF
			pojo.setUf(filtro.getFilial().getEndereco().getCidade().getEstado().getUf());

			lista.add(pojo);
		}

		// Appends the CF-e rows to the same list before the common sort.
		processaDadosCFeLivrosSaida(filtro, filtroCfop, lista);

		// Ordena a lista por data de emissao
		Collections.sort(lista, new Comparator<RelatorioLivroFiscalSaida>() {
			// Invoices sort by exit date and coupons by coupon date and time, so rows from all
			// sources are interleaved by day.
			public int compare(RelatorioLivroFiscalSaida o1, RelatorioLivroFiscalSaida o2) {
				return o1.getDia().compareTo(o2.getDia());
			}
		});
		// Unchecked cast: the list holds plain RelatorioLivroFiscalSaida instances, not the Pojo
		// subtype.
		return (Collection<Pojo>) (Collection) lista;
	}

	/**
	 * Same shape as the ECF loop, but base, tax and rate come from the CF-e item's ICMS complement
	 * instead of being computed.
	 */
	private void processaDadosCFeLivrosSaida(RelatorioLivroFiscalFilter filtro, Set<String> filtroCfop,
			List<RelatorioLivroFiscalSaida> lista) {
		List<ItemCupomLivroFiscal> cfes = getCupomFiscalEletronicoBO().buscaCFeFiscalLivros(filtro);

		Map<String, List<ItemCupomLivroFiscal>> map = agruparCFe(cfes, filtroCfop);
		for (String chave : map.keySet()) {
			RelatorioLivroFiscalSaida pojo = new RelatorioLivroFiscalSaida();
			pojo.setEsp("CF-e");
			pojo.setUf(filtro.getFilial().getEndereco().getCidade().getEstado().getUf());
			pojo.setIcmsIpi("ICMS");

			pojo.setValorContabil(BigDecimal.ZERO);
			pojo.setBaseCalculo(BigDecimalUtil.ZERO);
			pojo.setAliquota(BigDecimalUtil.ZERO);
			pojo.setImpostoDebitado(BigDecimalUtil.ZERO);
			pojo.setIsentasNaoTributada(BigDecimalUtil.ZERO);
			pojo.setOutras(BigDecimalUtil.ZERO);

			ItemCupomLivroFiscal primeiroCF = null;
			ItemCupomLivroFiscal ultimoCF = null;
			for (ItemCupomLivroFiscal aux : map.get(chave)) {
				if (primeiroCF == null || primeiroCF.getDataHoraCupom().after(aux.getDataHoraCupom())) {
					primeiroCF = aux;
				}
				if (ultimoCF == null || ultimoCF.getDataHoraCupom().before(aux.getDataHoraCupom())) {
					ultimoCF = aux;
				}

				// agruparCFe already dropped items with no complement, so the cast object is not
				// null here.
				ComplementoPedidoItemCFe compl = (ComplementoPedidoItemCFe) aux.getComplemento();

				pojo.setSerie(StringUtil.strZero(aux.getNumPdv().toString(), 3)); // Série
				pojo.setDia(aux.getDataHoraCupom()); // Data de Emissão
				pojo.setCodificacaoFiscal(compl.getCfop().getCfop());
				BigDecimal valorItem = BigDecimalUtil.currency(aux.getTotalItemRateado());
				pojo.setValorContabil(pojo.getValorContabil().add(valorItem)); // Valor Contabil

				// Aliquota
				pojo.setAliquota(BigDecimalUtil.currency(compl.getIcms().getAliquota()));

				// Base and tax are summed as stored on the item only when the rate is positive.
				if (BigDecimalUtil.isPositive(pojo.getAliquota())) {
					// Base de calculo
					pojo.setBaseCalculo(pojo.getBaseCalculo().add(compl.getIcms().getBaseValor()));
					// Imposto Debitado
					pojo.setImpostoDebitado(pojo.getImpostoDebitado().add(compl.getIcms().getValor()));
				}

				// The stored ICMS base is subtracted whatever the rate. Example: item 30.00 with
				// base 0 gives 30.00.
				BigDecimal valorIsentoOutras = valorItem.subtract(compl.getIcms().getBaseValor());

				// Isentas ou não tributadas
				pojo.setIsentasNaoTributada(pojo.getIsentasNaoTributada().add(
						aux.getIsentoOutrasICMS() == IsentoOutras.ISENTO ? valorIsentoOutras : BigDecimalUtil.ZERO));
				// Outras
				pojo.setOutras(pojo.getOutras().add(
						aux.getIsentoOutrasICMS() == IsentoOutras.OUTRAS ? valorIsentoOutras : BigDecimalUtil.ZERO));
			}
			// Posição Inicial e Final
			pojo.setNumero(primeiroCF != null ? primeiroCF.getCodigoPedido().toString() : "");
			if (primeiroCF != null && ultimoCF != null && !primeiroCF.getCodigoPedido().equals(ultimoCF.getCodigoPedido())) {
				pojo.setNumero(pojo.getNumero() + " / " + ultimoCF.getCodigoPedido().toString());
			}

			// UF
			pojo.setUf(filtro.getFilial().getEndereco().getCidade().getEstado().getUf());

			lista.add(pojo);
		}
	}

	/**
	 * Retorna o valor contabil do item baseado nos dados da nota fiscal.
	 * 
	 * @param item
	 * @param rateioForaNF
	 * @param rateioNaoTributado
	 * @return
	 */
	private BigDecimal getValorContabil(DocumentoSaidaLivrosAux item, Map<Long, BigDecimal> rateioForaNF,
			Map<Long, BigDecimal> rateioNaoTributado) {
		// The CalcTotal flags of the note's operation decide whether ST, ICMS, PIS and COFINS are
		// added to the item.
		CalcTotal calcTotal = item.getNotaOperacaoCalcTotal();
		// Example: item 100.00, freight 10.00, IPI 5.00, out-of-invoice share 2.00, discount 3.00,
		// with no CalcTotal flags set, gives 114.00.
		return NullUtil.bigDecimalNotNull(NullUtil.bigDecimalNotNull(item.getItemTotalItem())
				.add(NullUtil.bigDecimalNotNull(item.getItemFreteRateado()))
				.add(NullUtil.bigDecimalNotNull(item.getItemSeguroRateado()))
				.add(NullUtil.bigDecimalNotNull(item.getItemDespesaAcessoriaRateada()))
				.add(NullUtil.bigDecimalNotNull(item.getItemIpiValor()))
				.add(NullUtil.bigDecimalNotNull(rateioForaNF.get(item.getItemId())))
				.add(NullUtil.bigDecimalNotNull(rateioNaoTributado.get(item.getItemId())))
				.add(calcTotal.getSt() ? item.getItemStValor() : BigDecimal.ZERO)
				.add(calcTotal.getIcms() ? item.getItemIcmValor() : BigDecimalUtil.ZERO)
				.add(calcTotal.getPis() ? item.getItemPisValor() : BigDecimalUtil.ZERO)
				.add(calcTotal.getCofins() ? item.getItemCofinsValor() : BigDecimalUtil.ZERO)
				.subtract(item.getItemDescontoRateado()));
	}

	/**
	 * Splits the note's out-of-invoice and untaxed totals over its items in proportion to each
	 * item total. Every rounding leftover goes to the last item, so the shares add up to the
	 * header totals.
	 */
	private void rateiaForaNfNaoTributado(Collection<DocumentoSaidaLivrosAux> itens,
			Map<Long, Map<Long, BigDecimal>> rateioForaNfNotas, Map<Long, Map<Long, BigDecimal>> rateioNaoTributadoNotas) {
		DocumentoSaidaLivrosAux primeiro = CollectionUtil.primeiro(itens);
		Map<Long, BigDecimal> rateioForaNF = new HashMap<Long, BigDecimal>();
		Map<Long, BigDecimal> rateioNaoTributado = new HashMap<Long, BigDecimal>();
		// The divisor is the header's item total, not a sum computed from the items.
		BigDecimal totalCabec = primeiro.getNotaValorTotalItens();

		// Index 0 is the out-of-invoice total and index 1 is the untaxed total. The arrays below
		// use the same order.
		BigDecimal[] totais = new BigDecimal[] { primeiro.getNotaValorForaNf(), primeiro.getNotaValorNaoTributado() };
		BigDecimal[] restantes = Arrays.copyOf(totais, totais.length);

		DocumentoSaidaLivrosAux ultimo = CollectionUtil.ultimo(itens);
		BigDecimal[] ultimoValor = null;
		for (DocumentoSaidaLivrosAux item : itens) {
			BigDecimal totalItem = item.getItemTotalItem();

			BigDecimal[] valores = new BigDecimal[totais.length];
			for (int i = 0, l = totais.length; i < l; i++) {
				// Once a remaining amount is used up, the following items get zero for it.
				if (BigDecimalUtil.isPositive(restantes[i])) {
					BigDecimal valorRateio = calculaRateio(totais[i], totalItem, totalCabec);
					// A share is capped at what remains, so rounding up never hands out more than
					// the total.
					valores[i] = restantes[i].compareTo(valorRateio) >= 0 ? valorRateio : restantes[i];
					restantes[i] = restantes[i].subtract(valores[i]);
				} else {
					valores[i] = BigDecimalUtil.ZERO;
				}
			}
			// The last item is written after the loop, once the leftover is known.
			if (!item.equals(ultimo)) {
				rateioForaNF.put(item.getItemId(), valores[0]);
				rateioNaoTributado.put(item.getItemId(), valores[1]);
			}
			ultimoValor = valores;
		}
		// Adiciona o restante no ultimo
		if (ultimo != null) {
			// Example: 10.00 over three equal items gives 3.33 and 3.33. The last item gets 3.33
			// plus the 0.01 left, so 3.34.
			for (int i = 0, l = restantes.length; i < l; i++) {
				ultimoValor[i] = ultimoValor[i].add(restantes[i]);
			}
			rateioForaNF.put(ultimo.getItemId(), ultimoValor[0]);
			rateioNaoTributado.put(ultimo.getItemId(), ultimoValor[1]);
		}

		// Storing under the note id also tells listaDadosSaida not to apportion this note again.
		rateioForaNfNotas.put(primeiro.getNotaId(), rateioForaNF);
		rateioNaoTributadoNotas.put(primeiro.getNotaId(), rateioNaoTributado);
	}

	/**
	 * Example: total 10.00, item 100.00, header 300.00 gives 1000 / 300, rounded HALF_UP to 3.33.
	 * A zero header yields zero and avoids dividing by zero.
	 */
	private BigDecimal calculaRateio(BigDecimal totalValor, BigDecimal totalItem, BigDecimal totalCabec) {
		if (BigDecimalUtil.isZero(totalCabec)) {
			return BigDecimalUtil.ZERO;
		}
		// valor proporcional ao total do item sobre o total dos itens da nota
		return totalValor.multiply(totalItem).divide(totalCabec, 2, RoundingMode.HALF_UP);
	}

	/**
	 * Groups invoice items by note number, item CFOP and ICMS rate, keeping only CFOPs in the
	 * filter.
	 */
	private TreeMap<String, List<DocumentoSaidaLivrosAux>> agrupaNota(List<DocumentoSaidaLivrosAux> list,
			Set<String> filtroCfop) {
		TreeMap<String, List<DocumentoSaidaLivrosAux>> map = new TreeMap<String, List<DocumentoSaidaLivrosAux>>();
		for (DocumentoSaidaLivrosAux doc : NullUtil.listNotNull(list)) {
			if (filtroCfop.contains(doc.getItemCfop())) {
				// Example key "123#5102#18.0". Using doubleValue makes rates 18 and 18.00 share a
				// group.
				String chave = doc.getNotaNumero() + "#" + doc.getItemCfop() + "#"
						+ doc.getItemIcmAliquota().doubleValue();
				if (!map.containsKey(chave)) {
					map.put(chave, new ArrayList<DocumentoSaidaLivrosAux>());
				}
				map.get(chave).add(doc);
			}
		}
		return map;
	}

	/**
	 * Groups ECF coupon items by day, PDV, CFOP and ECF rate. Items without a complement,
	 * cancelled items and items whose CFOP is not in the filter are left out, as for NF items.
	 */
	private Map<String, List<ItemCupomLivroFiscal>> agruparCupom(List<ItemCupomLivroFiscal> cupomFiscalList,
			Set<String> filtroCfop) {
		// TreeMap keeps the groups in key order, but the final list is re-sorted by day anyway.
		Map<String, List<ItemCupomLivroFiscal>> map = new TreeMap<String, List<ItemCupomLivroFiscal>>();
		for (ItemCupomLivroFiscal icl : cupomFiscalList) {
			ComplementoECFItem comp = (ComplementoECFItem) icl.getComplemento();
			// Items with no complement, cancelled items and CFOPs outside the filter are skipped.
			if (!(comp == null || icl.isCancelado()) && filtroCfop.contains(comp.getCfop().getCfop())) {
				// The date is rendered with DateUtil.dataParaString, so coupons of the same day
				// and PDV share a key.
				String chave = DateUtil.dataParaString(icl.getDataHoraCupom()) + "#" + icl.getNumPdv() + "#"
						+ ((ComplementoECFItem) icl.getComplemento()).getCfop().getCfop() + "#"
						+ ((ComplementoECFItem) icl.getComplemento()).getAliquotaICMSECF();
				if (!map.containsKey(chave)) {
					map.put(chave, new ArrayList<ItemCupomLivroFiscal>());
				}
				map.get(chave).add(icl);
			}
		}
		return map;
	}

	/**
	 * Sums the rows per CFOP into totals ordered by CFOP. When totalizarCfops is false, the result
	 * is empty.
	 */
	@Override
	public Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> lista, boolean totalizarCfops) {
		Map<String, RelatorioLivroFiscalTotal> totais = new TreeMap<String, RelatorioLivroFiscalTotal>();

		if (totalizarCfops) {
			for (Pojo pojo : NullUtil.collectionNotNull(lista)) {
				if (!totais.containsKey(pojo.getCodificacaoFiscal())) {
					totais.put(pojo.getCodificacaoFiscal(), new RelatorioLivroFiscalTotal());
					totais.get(pojo.getCodificacaoFiscal()).setCfop(pojo.getCodificacaoFiscal());
				}

				// NF rows use their group's share because their valorContabil holds the whole
				// note, and only on the note's first group. Coupon rows use their own value.
				totais.get(pojo.getCodificacaoFiscal()).addValorContabil(
						pojo.getEsp().equals("NF") ? pojo.getTotalRateadoAgrupamento() : pojo.getValorContabil());
				totais.get(pojo.getCodificacaoFiscal()).addBaseCalculo(pojo.getBaseCalculo());
				totais.get(pojo.getCodificacaoFiscal()).addImposto(pojo.getImpostoDebitado());
				totais.get(pojo.getCodificacaoFiscal()).addIsentas(pojo.getIsentasNaoTributada());
				totais.get(pojo.getCodificacaoFiscal()).addOutras(pojo.getOutras());
			}
		}
		return totais.values();
	}

	/**
	 * Groups CF-e items by day, PDV, CFOP and ICMS rate, with the same exclusions as the ECF
	 * grouping.
	 */
	private Map<String, List<ItemCupomLivroFiscal>> agruparCFe(List<ItemCupomLivroFiscal> cFeList,
			Set<String> filtroCfop) {
		Map<String, List<ItemCupomLivroFiscal>> map = new TreeMap<String, List<ItemCupomLivroFiscal>>();
		for (ItemCupomLivroFiscal icl : cFeList) {
			ComplementoPedidoItemCFe comp = (ComplementoPedidoItemCFe) icl.getComplemento();
			if (!(comp == null || icl.isCancelado()) && filtroCfop.contains(comp.getCfop().getCfop())) {
				// The rate in the key is the complement's ICMS rate as printed by string
				// concatenation.
				String chave = DateUtil.dataParaString(icl.getDataHoraCupom()) + "#" + icl.getNumPdv() + "#"
						+ comp.getCfop().getCfop() + "#" + comp.getIcms().getAliquota();
				if (!map.containsKey(chave)) {
					map.put(chave, new ArrayList<ItemCupomLivroFiscal>());
				}
				map.get(chave).add(icl);
			}
		}
		return map;
	}

	/**
	 * Produces the rows, then the CFOP totals as report parameter "total" next to the filter as
	 * "filtro".
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioLivroFiscalFilter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		Collection<Pojo> lista = this.listaDados(rel, filtro);

		// An empty result throws ValidationException instead of producing an empty report.
		if (NullUtil.length(lista) > 0) {
			MapBuilder<String, Object> map = new MapBuilder<String, Object>();
			map.put("filtro", filtro).put("total", totalizaCfop(lista, filtro.isTotalizarCfops()));
			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
		} else {
			throw new ValidationException("Não há registros para serem impressos.");
		}

		return dadosRelatorio;
	}

	/**
	 * Unchecked cast of the factory's result to whatever wrapper type the caller expects.
	 */
	protected <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Fails fast with ConfigurationException when the factory was never injected.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (this.decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return this.decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * @return the documentoSaidaBO
	 */
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		return this.documentoSaidaBO;
	}

	/**
	 * @param documentoSaidaBO
	 *            the documentoSaidaBO to set
	 */
	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * @return the cupomFiscalBO
	 */
	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		return this.cupomFiscalBO;
	}

	/**
	 * @param cupomFiscalBO
	 *            the cupomFiscalBO to set
	 */
	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		return this.acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Fails fast with ConfigurationException, unlike the ECF getter, which returns null when
	 * unset.
	 */
	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (this.cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("BO de Cupom Fiscal Eletronico não informado.");
		}
		return this.cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

}
