/*
 * Builds Sintegra records from issued output documents. geraConteudo does nothing unless the
 * filter asks for issued notes; otherwise the base class drives the run, and geraRegistros handles
 * one document at a time. Documents of series D, or of the electronic consumer note model, are
 * summed into a state map that is shared across documents, and finalizaProcessamentoNotas adds
 * those sums at the end. Every other document is expanded item by item into records 50 (by CFOP
 * and ICMS rate), 51 (IPI by CFOP), 53 (ST by CFOP and anticipation type) and 54 (one per item).
 * Special 54 lines are then added for freight, insurance, PIS/COFINS and accessory expenses.
 * Grouping keys come from cglib KeyFactory interfaces, which are built lazily.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaConsumidorResumoMensalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalConsumidorSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

/**
 * Documento may be any DocumentoSaida subtype. Per-document totals live in a TotaisNota local to
 * each call, while series D totals live in the caller's state map, so the instance itself keeps
 * only its BOs and cached key factories.
 */
public class DocumentoSaidaConteudoSintegraService<Documento extends DocumentoSaida>
extends AbstractDocumentoFiscalConteudoSintegraService<Documento> {

	/**
	 * Used only to deproxy stock items in situacaoTributaria; getCfopBO throws
	 * ConfigurationException while this is null.
	 */
	private CFOPBO<CFOP> cfopBO;
	/**
	 * Must be injected through setImpostoProdutoBO before getImpostoProdutoBO is called, otherwise
	 * that getter throws ConfigurationException.
	 */
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	/**
	 * Key factory shared by records 50, 51 and 53; null until getKeyFactory first runs.
	 */
	private RegistroNotaKeyFactory keyFactory;
	/**
	 * Key factory for the per-day series D summary; built on first use.
	 */
	private RegistroNotaSerieDKeyFactory keyFactoryNotaSerieD;
	/**
	 * Key factory for the monthly series D item summary; built on first use.
	 */
	private RegistroNotaSerieDitemKeyFactory keyFactoryNotaSerieDitem;

	@Override
	protected Date getDataSintegra(final Documento docFiscal) {
		// Sintegra dates issued documents by their emission date.
		return docFiscal.getDataEmissao();
	}

	@Override
	public void geraConteudo(
			final ConteudoSintegra conteudo) {
		final SintegraFilter filtro = conteudo.getFiltro();
		// Returning before super.geraConteudo means no record of issued notes is produced for this
		// content.
		if (!filtro.isGerarNotasEmitidas()) {
			return;
		}
		super.geraConteudo(conteudo);
	}

	@Override
	protected Collection<RegistroSintegra> geraRegistros(
			final ConteudoSintegra conteudo, final Documento doc, final Map<String, Object> state) {
		final List<RegistroSintegra> lista = new ArrayList<>();
		// Series D and electronic consumer notes only feed the shared state map, so an empty list
		// is returned for them; their records reach the content later through
		// finalizaProcessamentoNotas.
		if (doc.getSerie().equals("D")
				|| ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(doc.getModeloNotaFiscal())) {
			// Nota serie D tem que gerar em outro bloco
			geraRegistrosNotaSerieD(doc, state);

			return lista;
		}

		// Caso geral

		// Gera registros de notas consolidada por CFOP/aliquota
		final TotaisNota totais = new TotaisNota();
		// Record 54 item order starts at 1 and is incremented only in trataRegistro54; the special
		// lines use the fixed orders 991, 992, 993 and 999 instead.
		totais.sequenciaItem = 1;

		// Rateia valores fora da nota e não tributados entre os itens
		final Map<Long, BigDecimal> rateioForaNF = new HashMap<>();
		final Map<Long, BigDecimal> rateioNaoTributado = new HashMap<>();
		// Both maps are filled by the inherited apportioning step before any item is processed,
		// because getTotalItem reads them for each item.
		rateiaForaNfNaoTributado(doc, doc.getItens(), rateioForaNF, rateioNaoTributado);

		for (final ItemNota item : doc.getItens()) {
			processaItemNota(conteudo, doc, totais, item, rateioForaNF, rateioNaoTributado);
		}
		// Runs after the item loop, so the special 54 lines follow every item line in listaItens.
		geraRegistrosEspeciais(doc, totais);

		// Output is grouped as records 50, then 51, then 53, then 54. Within each of the first
		// three groups the order follows HashMap iteration; the 54 lines keep item order.
		lista.addAll(totais.mapaNotas.values());
		lista.addAll(totais.mapaIPIs.values());
		lista.addAll(totais.mapaSTs.values());
		lista.addAll(totais.listaItens);

		return lista;
	}

	/**
	 * Adds a special 54 line for each positive document-level amount: 991 freight, 992 insurance,
	 * 993 PIS plus COFINS, 999 taxed accessory expense. For example, PIS 1.65 and COFINS 7.60 give
	 * one 993 line carrying 9.25.
	 */
	private void geraRegistrosEspeciais(final Documento doc, final TotaisNota totais) {
		if ((doc.getValorNF().getFrete()!=null) && (BigDecimalUtil.isPositive(doc.getValorNF().getFrete().getValorTotalFrete()))) {
			geraRegistro54Especial(doc, 991, doc.getValorNF().getFrete().getValorTotalFrete(), totais);
		}
		if ((doc.getValorNF().getSeguro()!=null) && (BigDecimalUtil.isPositive(doc.getValorNF().getSeguro().getValorSeguro()))) {
			geraRegistro54Especial(doc, 992, doc.getValorNF().getSeguro().getValorSeguro(), totais);
		}
		// A null PIS or COFINS value counts as zero, so a document with only COFINS still gets a
		// 993 line.
		final BigDecimal totalPisCofins = NullUtil.bigDecimalNotNull(doc.getValorNF().getPis().getValor()).add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCofins().getValor()));
		if (BigDecimalUtil.isPositive(totalPisCofins)) {
			geraRegistro54Especial(doc, 993, totalPisCofins, totais);
		}
		if ((doc.getValorNF().getDespesaAcessoria()!=null) && (BigDecimalUtil.isPositive(doc.getValorNF().getDespesaAcessoria().getValorTributado()))) {
			geraRegistro54Especial(doc, 999, doc.getValorNF().getDespesaAcessoria().getValorTributado(), totais);
		}
	}

	/**
	 * Every document with the same emission date, model and series folds into one record, because
	 * the subseries in the key is always null. The first document creates the record, setting both
	 * number bounds to its own number and the rate from its own ICMS value and base.
	 */
	private void geraRegistrosNotaSerieD(
			final Documento doc, final Map<String, Object> state) {
		// Chave única da nota
		final Object chave = montaChave(doc.getDataEmissao(),
				doc.getModeloNotaFiscal().getModeloSintegra(), doc.getSerie(), null);

		NotaFiscalConsumidorSintegra notaConsumidor = mapaNotasSerieD(state).get(chave);
		if (notaConsumidor == null) {
			notaConsumidor = new NotaFiscalConsumidorSintegra();
			notaConsumidor.setTipoMovimento(getTipoMovimentoSintegra(doc));
			notaConsumidor.setDataEmissao(doc.getDataEmissao());
			notaConsumidor.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
			notaConsumidor.setSerie(doc.getSerie());
			notaConsumidor.setSubSerie(null);
			notaConsumidor.setNumeroInicial(converteNumeroDocumento(doc));
			notaConsumidor.setNumeroFinal(converteNumeroDocumento(doc));
			// Only the first document of the group sets the rate; later documents change the sums
			// but never the rate.
			notaConsumidor.setAliquota(BigDecimalUtil.percentOf(doc.getValorNF().getIcms().getValor(), doc.getValorNF().getIcms().getBase()).doubleValue());

			mapaNotasSerieD(state).put(chave, notaConsumidor);
		}

		// For a newly created record both comparisons fail, because its bounds equal this number.
		// For an existing one they widen the range: numbers 105, then 101, then 110 leave the
		// range at 101 to 110.
		final int numeroInicial = converteNumeroDocumento(doc);
		final int numeroFinal = converteNumeroDocumento(doc);
		if (notaConsumidor.getNumeroInicial() > numeroInicial) {
			notaConsumidor.setNumeroInicial(numeroInicial);
		}
		if (notaConsumidor.getNumeroFinal() < numeroFinal) {
			notaConsumidor.setNumeroFinal(numeroFinal);
		}

		// doubleNotNull lets the first document add to totals that are still unset; all sums are
		// kept as doubles.
		notaConsumidor.setValorTotal(NullUtil.doubleNotNull(notaConsumidor.getValorTotal()) + doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
		notaConsumidor.setBaseICMS(NullUtil.doubleNotNull(notaConsumidor.getBaseICMS()) + doc.getValorNF().getIcms().getBase().doubleValue());
		notaConsumidor.setValorICMS(NullUtil.doubleNotNull(notaConsumidor.getValorICMS()) + doc.getValorNF().getIcms().getValor().doubleValue());
		notaConsumidor.setValorIsentaNaoTributada(NullUtil.doubleNotNull(notaConsumidor.getValorIsentaNaoTributada()) + doc.getValorNF().getIcms().getValorIsenta().doubleValue());
		notaConsumidor.setValorOutras(NullUtil.doubleNotNull(notaConsumidor.getValorOutras()) + doc.getValorNF().getIcms().getValorOutras().doubleValue());

		// A null item list yields no item summaries but still counts the document totals above.
		for (final ItemNota itemNota : NullUtil.collectionNotNull(doc.getItens())) {
			geraRegistrosNotaSerieDitens(doc, itemNota, state);
		}
	}

	/**
	 * Groups by year-month, product code and ICMS rate, so one summary per product and rate builds
	 * up across all series D documents of the month. Quantity stays a BigDecimal sum, while value
	 * and base are summed as doubles.
	 */
	private void geraRegistrosNotaSerieDitens(
			final Documento doc, final ItemNota itemNota, final Map<String, Object> state) {
		// Chave única da nota
		final Object chave = montaChave(AnoMesUtil.deData(doc.getDataEmissao()),
				itemNota.getItem().getCodigo(), itemNota.getIcm().getAliquota().doubleValue());

		NotaConsumidorResumoMensalItemSintegra notaConsumidorItem = mapaNotasSerieDitem(state).get(chave);
		if (notaConsumidorItem == null) {
			notaConsumidorItem = new NotaConsumidorResumoMensalItemSintegra();
			notaConsumidorItem.setAnoMes(AnoMesUtil.deData(doc.getDataEmissao()));
			notaConsumidorItem.setCodigoProduto(itemNota.getItem().getCodigo());
			notaConsumidorItem.setAliquota(itemNota.getIcm().getAliquota().doubleValue());

			mapaNotasSerieDitem(state).put(chave, notaConsumidorItem);
		}

		notaConsumidorItem.setQuantidade(NullUtil.bigDecimalNotNull(notaConsumidorItem.getQuantidade()).add(itemNota.getQuantidade()));
		notaConsumidorItem.setValorTotal(NullUtil.doubleNotNull(notaConsumidorItem.getValorTotal()) + itemNota.getTotalItem().doubleValue());
		notaConsumidorItem.setBaseICMS(NullUtil.doubleNotNull(notaConsumidorItem.getBaseICMS()) + itemNota.getIcm().getBaseValor().doubleValue());
	}

	/**
	 * Runs once the notes are processed and adds every accumulated series D record from the shared
	 * state: first the per-day summaries, then the monthly item summaries.
	 */
	@Override
	protected void finalizaProcessamentoNotas(
			final ConteudoSintegra conteudo, final Map<String, Object> state) {
		// Insere os registros da série D

		conteudo.getRegistros().addAll(mapaNotasSerieD(state).values());
		conteudo.getRegistros().addAll(mapaNotasSerieDitem(state).values());
	}

	/**
	 * The item values are computed once and then shared by all four record types; only record 54
	 * depends on the running item sequence.
	 */
	private void processaItemNota(
			final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item,
			final Map<Long, BigDecimal> rateioForaNF, final Map<Long, BigDecimal> rateioNaoTributado) {
		final DadosItem dadosItem = calculaValoresGravar(doc, totais, item, rateioForaNF, rateioNaoTributado);
		trataRegistro50(conteudo, doc, totais, item, dadosItem);
		trataRegistro51(conteudo, doc, totais, item, dadosItem);
		trataRegistro53(conteudo, doc, totais, item, dadosItem);
		trataRegistro54(conteudo, doc, totais, item, dadosItem);
	}

	/**
	 * Record 54 receives the item value minus ICMS ST and IPI, plus the item discount and the
	 * apportioned discount (zero when the item has no discount). geraRegistro54 then removes
	 * freight, expenses, PIS, COFINS and insurance and adds the discount back. For example, value
	 * 120, ST 10 and IPI 5 give 105; with freight 3, PIS 1, COFINS 4 and discount 2, the line
	 * carries 99.
	 */
	private void trataRegistro54(final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item,
			final DadosItem dadosItem) {
		// Registro 54: 1 por item
		final NotaFiscalProdutoSintegra nfp = geraRegistro54(
				conteudo,
				doc,
				item,
				totais.sequenciaItem,
				NullUtil.doubleNotNull(item.getQuantidade().doubleValue()),
				// Valor total do item sem IPI e ICMS ST
				dadosItem.valorTotal.subtract(dadosItem.valorST).subtract(dadosItem.valorIPI),
				item.getDescontoItem() == null ? BigDecimalUtil.ZERO : NullUtil.bigDecimalNotNull(item.getDescontoItem().getTotalDesconto()).add(NullUtil.bigDecimalNotNull(item.getDescontoItem().getDescontoRateado())),
				dadosItem.baseICMS,
				dadosItem.baseST,
				dadosItem.valorIPI,
				dadosItem.aliqIcm);
		totais.listaItens.add(nfp);

		// Manda para o próximo registro
		totais.sequenciaItem++;
	}

	/**
	 * Collects the figures that all four records use. The item value comes from getTotalItem with
	 * both apportioning maps. The ICMS value is derived from the ICMS base and rate through
	 * BigDecimalUtil.percent rather than read from the item's stored value.
	 */
	private DadosItem calculaValoresGravar(final Documento doc, final TotaisNota totais, final ItemNota item,
			final Map<Long, BigDecimal> rateioForaNF, final Map<Long, BigDecimal> rateioNaoTributado) {
		final DadosItem dadosItem = new DadosItem();

		dadosItem.aliqIcm = item.getIcm().getAliquota();
		dadosItem.cfop = item.getCfop();

		// Totais
		dadosItem.totalItem = getTotalItem(item, doc, rateioForaNF, rateioNaoTributado);
		dadosItem.baseICMS  = item.getIcm().getBaseValor();
		dadosItem.baseIPI   = item.getIpi().getBaseValor();
		dadosItem.valorIPI  = item.getIpi().getValor();

		// Valorsintegra
		dadosItem.valorTotal = dadosItem.totalItem;
		dadosItem.valorICMS = BigDecimalUtil.percent(dadosItem.baseICMS, BigDecimalUtil.percent(item.getIcm().getAliquota()));

		// ICMS ST
		dadosItem.baseST  = item.getSt().getBaseValor();
		dadosItem.valorST = item.getSt().getValor();
		return dadosItem;
	}

	private void trataRegistro53(final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item,
			final DadosItem dadosItem) {
		// Registro 53: se houver substituição ST, agrupado por CFOP e tipo de antecipação
		if (BigDecimalUtil.isPositive(dadosItem.baseST)) {
			// The anticipation type depends on the document-level ICMS ST value, not on the item:
			// positive gives OUTRAS, otherwise MVA_ENCERRANDO, so every item of a document shares
			// the same type.
			final TipoAntecipacaoSintegra antecipacao = BigDecimalUtil.isPositive(doc.getValorNF().getIcmsST().getValor()) ?
					TipoAntecipacaoSintegra.OUTRAS :
					TipoAntecipacaoSintegra.MVA_ENCERRANDO;
			geraRegistro53(
					totais.mapaSTs,
					conteudo,
					doc,
					dadosItem.cfop,
					item,
					dadosItem.baseST,
					dadosItem.valorST,
					item.getRateio() != null ?
							NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()).add(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado())).add(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado())) :
							BigDecimalUtil.ZERO,
					antecipacao);
		}
	}

	/**
	 * Runs for every item, even one without IPI. The part of the value outside the IPI base and
	 * the IPI amount is booked as isento when the product is ISENTO, otherwise as outras. For
	 * example, value 100, IPI base 80 and IPI 8 give 12 in one of the two.
	 */
	private void trataRegistro51(final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item,
			final DadosItem dadosItem) {
		// Registro 51 (IPI): agrupa por CFOP
		final BigDecimal aliquotaIPI = BigDecimalUtil.percent(item.getIpi().getAliquota());
		final BigDecimal isentoIPI = calculaIsentoIPI(item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal);
		final BigDecimal outrasIPI = calculaOutrasIPI(item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal);
		geraRegistro51(
				totais.mapaIPIs,
				conteudo,
				doc,
				dadosItem.cfop,
				item,
				dadosItem.valorTotal,
				dadosItem.baseIPI,
				dadosItem.valorIPI,
				aliquotaIPI,
				isentoIPI,
				outrasIPI);
	}

	private void trataRegistro50(final ConteudoSintegra conteudo, final Documento doc, final TotaisNota totais, final ItemNota item,
			final DadosItem dadosItem) {
		// ICMS: calcula isento outras
		BigDecimal valorIsentoOutras = dadosItem.totalItem.subtract(
				BigDecimalUtil.isPositive(item.getIcm().getValor()) ?
						item.getIcm().getBaseValor() :
						BigDecimalUtil.ZERO);
		valorIsentoOutras = BigDecimalUtil.isNegative(valorIsentoOutras) ? BigDecimalUtil.ZERO : valorIsentoOutras;

		// The CST's IsentoOutras flag sends the amount to isento or to outras; with a null CST, or
		// with another flag, both stay zero.
		final BigDecimal valorIsento = (item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO ?
				valorIsentoOutras :
					BigDecimalUtil.ZERO;
		final BigDecimal valorOutras = (item.getCst()==null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS ?
				valorIsentoOutras :
					BigDecimalUtil.ZERO;

		// Registro 50: gera por CFOP e aliquota
		geraRegistro50(
				totais.mapaNotas,
				conteudo,
				doc,
				dadosItem.cfop,
				item,
				dadosItem.valorTotal,
				dadosItem.baseICMS,
				dadosItem.valorST,
				dadosItem.aliqIcm,
				dadosItem.valorICMS,
				valorIsento,
				valorOutras);
	}
	/**
	 * Non-product items and products without tax data have a null situation, so their remainder is
	 * always booked here as outras.
	 */
	private BigDecimal calculaOutrasIPI(
			final ItemNota item, final BigDecimal baseIPI, final BigDecimal valorIPI, final BigDecimal valorTotal) {
		BigDecimal outrasIPI = BigDecimalUtil.ZERO;
		if (situacaoTributaria(item) != SituacaoTributaria.ISENTO) {
			outrasIPI = valorTotal.subtract(baseIPI).subtract(valorIPI);
		}
		return outrasIPI;
	}

	private BigDecimal calculaIsentoIPI(
			final ItemNota item, final BigDecimal baseIPI, final BigDecimal valorIPI, final BigDecimal valorTotal) {
		BigDecimal isentoIPI = BigDecimalUtil.ZERO;
		if (situacaoTributaria(item) == SituacaoTributaria.ISENTO) {
			isentoIPI = valorTotal.subtract(baseIPI).subtract(valorIPI);
		}
		return isentoIPI;
	}

	/**
	 * Keys record 50 by CFOP and ICMS rate (anticipation null). The first item with a new key
	 * creates the record from the inherited document data; each item then adds its values as
	 * doubles.
	 */
	private void geraRegistro50(
			final Map<Object, NotaFiscalSintegra> mapaNotas, final ConteudoSintegra conteudo, final Documento doc, final CFOP cfop,
			final ItemNota item, final BigDecimal valorTotal, final BigDecimal baseIcms, final BigDecimal valorST, final BigDecimal aliquotaIcms,
			final BigDecimal valorIcms, final BigDecimal valorIsento, final BigDecimal valorOutras) {
		Object chave;
		// Chave única da nota
		chave = montaChave(cfop, aliquotaIcms.doubleValue());
		NotaFiscalSintegra nf = mapaNotas.get(chave);

		if (nf == null) {
			// Cria nota nova
			nf = criaRegistroNotaFiscal(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));
			nf.setAliquota(aliquotaIcms.doubleValue());

			// Insere no map
			mapaNotas.put(chave, nf);
		}
		nf.setValorTotal(nf.getValorTotal() + valorTotal.doubleValue());
		nf.setBaseICMS(nf.getBaseICMS() + baseIcms.doubleValue());
		nf.setValorICMS(nf.getValorICMS() + valorIcms.doubleValue());
		nf.setValorIsentaNaoTributada(nf.getValorIsentaNaoTributada() + valorIsento.doubleValue());
		nf.setValorOutras(nf.getValorOutras() + valorOutras.doubleValue());
	}

	private void geraRegistro51(
			final Map<Object, NotaFiscalIpiSintegra> mapaNotas, final ConteudoSintegra conteudo, final Documento doc, final CFOP cfop,
			final ItemNota item, final BigDecimal valorTotal, final BigDecimal baseIPI, final BigDecimal valorIPI, final BigDecimal aliquotaIPI,
			final BigDecimal isentoIPI, final BigDecimal outrasIPI) {
		// An IPI record is still built when the model is neither NOTA_FISCAL nor
		// NOTA_FISCAL_ELETRONICA; the check only registers a validation message against the
		// document.
		registraMensagens(conteudo,
				doc,
				new ValidationDSL()
				.verdadeiro(
						"O modelo de nota \"" + doc.getModeloNotaFiscal().getDescricao() + "\" não suporta IPI.",
						doc.getModeloNotaFiscal().getModeloSintegra() == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL || doc.getModeloNotaFiscal().getModeloSintegra() == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA).getMensagens());

		Object chave;
		// Registro 51: calcula soma IPI
		// Chave única da nota
		chave = montaChave(cfop);
		NotaFiscalIpiSintegra nf = mapaNotas.get(chave);

		if (nf == null) {
			// Cria nota nova
			nf = criaRegistroIpiNota(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));

			// Insere no map
			mapaNotas.put(chave, nf);
		}

		nf.setValorTotal(nf.getValorTotal() + valorTotal.doubleValue());
		nf.setValorIPI(nf.getValorIPI() + valorIPI.doubleValue());
		nf.setValorIsentaNaoTributada(nf.getValorIsentaNaoTributada() + isentoIPI.doubleValue());
		nf.setValorOutras(nf.getValorOutras() + outrasIPI.doubleValue());
	}

	/**
	 * Intentionally empty, since the IPI totals are summed per item in geraRegistro51.
	 */
	@Override
	protected void preencheValoresNota(
			final NotaFiscalIpiSintegra ni, final Documento doc) {
		// Não faz nada
	}

	/**
	 * Groups ST by CFOP and anticipation type and sums the ST base, the retained ST and the
	 * apportioned expenses as doubles.
	 */
	private void geraRegistro53(
			final Map<Object, SubstituicaoTributariaSintegra> mapaNotas, final ConteudoSintegra conteudo, final Documento doc, final CFOP cfop,
			final ItemNota item, final BigDecimal baseST, final BigDecimal valorST, final BigDecimal despesas, final TipoAntecipacaoSintegra antecipacao) {
		Object chave;
		// Registro 53: soma ICMS SUBST
		// Chave única da nota
		chave = montaChave(cfop, antecipacao);
		SubstituicaoTributariaSintegra nf = mapaNotas.get(chave);

		if (nf == null) {
			// Cria nota nova
			nf = criaRegistroSTNota(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));
			nf.setAntecipacao(antecipacao);

			// Insere no map
			mapaNotas.put(chave, nf);
		}
		nf.setBaseCalculoICMS(nf.getBaseCalculoICMS() + baseST.doubleValue());
		nf.setValorICMSRetido(nf.getValorICMSRetido() + valorST.doubleValue());
		nf.setValorDespesasAcessorias(nf.getValorDespesasAcessorias() + despesas.doubleValue());
	}

	private NotaFiscalProdutoSintegra geraRegistro54(
			final ConteudoSintegra conteudo, final Documento doc, final ItemNota item, final int ordem,
			final double quantidade, final BigDecimal valorTotal, final BigDecimal descontoItem, final BigDecimal baseICMS, final BigDecimal baseST,
			final BigDecimal valorIPI, final BigDecimal aliqICMS) {
		final NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra();
		nfp.setCnpj(converteCnpj(doc.getPessoa()));
		nfp.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		// Series "U" is written as "001"; any other series is written unchanged.
		nfp.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		nfp.setNumero(converteNumeroDocumento(doc));
		nfp.setCfop(converteCFOP(item.getCfop()));
		nfp.setCst(item.getCst() == null ? "" : item.getCst().getCodigoCST());
		nfp.setOrdemItem(ordem);
		nfp.setCodigoProduto(item.getItem().getCodigo());
		nfp.setQuantidade(quantidade);
		// Valor total do item sem frete, despesas, PIS, COFINS e seguro, somado ao desconto
		nfp.setValorTotal( 
				valorTotal.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()))
				.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()))
				.subtract(NullUtil.bigDecimalNotNull(item.getPis().getValor()))
				.subtract(NullUtil.bigDecimalNotNull(item.getCofins().getValor()))
				.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado()))
				.add(descontoItem).doubleValue());
		nfp.setValorDesconto(descontoItem.doubleValue()); // Desconto do item somado ao desconto rateado
		nfp.setBaseICMS(baseICMS.doubleValue());
		nfp.setBaseST(baseST.doubleValue());
		nfp.setValorIpi(valorIPI.doubleValue());
		nfp.setAliquotaICMS(aliqICMS.doubleValue());
		return nfp;
	}

	/**
	 * The amount travels in the desconto field. The value, quantity and base are zero, so the line
	 * adds nothing to item totals. The CFOP comes from the document's first item.
	 */
	private void geraRegistro54Especial(
			final Documento doc, final int ordem,
			final BigDecimal descontoItem, final TotaisNota totais) {
		final NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra();
		nfp.setCnpj(converteCnpj(doc.getPessoa()));
		nfp.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		nfp.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		nfp.setNumero(converteNumeroDocumento(doc));
		nfp.setCfop(converteCFOP(doc.getItens().iterator().next().getCfop()));
		nfp.setCst("");
		nfp.setOrdemItem(ordem);
		nfp.setCodigoProduto("");
		nfp.setQuantidade(0);
		nfp.setValorTotal(0); // Valor não devem ser totalizados
		nfp.setValorDesconto(descontoItem.doubleValue());
		nfp.setBaseICMS(0);
		nfp.setBaseST(0);
		nfp.setValorIpi(0);
		nfp.setAliquotaICMS(0);

		totais.listaItens.add(nfp);
	}

	private SituacaoTributaria situacaoTributaria(
			final ItemNota item) {
		// The item is unwrapped through the CFOP BO before the instanceof check, so a lazy proxy
		// still matches Produto.
		final Item itemEstoque = deproxy(item.getItem());
		if (itemEstoque instanceof Produto) {
			final ImpostoProduto imposto = ((Produto)itemEstoque).getImposto();
			// A null situation tells the IPI split to book the remainder as outras.
			return imposto != null ? imposto.getSituacaoTributaria() : null;
		}
		return null;
	}

	/**
	 * Recupera situação da nota: cancelada ou normal.
	 */
	@Override
	protected TipoSituacaoNotaFiscalSintegra getSituacaoNota(final Documento doc) {
		// A null cancelled flag counts as a normal note.
		return
				NullUtil.booleanNotNull(doc.isCancelada()) ?
						TipoSituacaoNotaFiscalSintegra.CANCELADO :
						TipoSituacaoNotaFiscalSintegra.NORMAL;
	}

	@Override
	protected int getCFOP(final Documento doc) {
		// Zero at document level, because each record takes its CFOP from the item.
		return 0; // Recupera do item
	}

	private Item deproxy(final Item item) {
		return getCfopBO().deproxy(item, Item.class);
	}

	private Object montaChave(
			final CFOP cfop) {
		// All three key shapes share one factory. Unused slots hold 0d or null, and the generated
		// keys compare every argument, while each record type has its own map.
		return getKeyFactory().newInstance(cfop, 0d, null);
	}

	private Object montaChave(
			final CFOP cfop, final double aliquota) {
		return getKeyFactory().newInstance(cfop, aliquota, null);
	}

	private Object montaChave(
			final Date dataEmissao, final TipoModeloDocumentoFiscalSintegra modelo, final String serie, final String subSerie) {
		return getKeyFactoryNotaSerieD().newInstance(dataEmissao, modelo, serie, subSerie);
	}

	private Object montaChave(
			final AnoMes anoMes, final String codigoProduto, final double aliquota) {
		return getKeyFactoryNotaSerieDitem().newInstance(anoMes, codigoProduto, aliquota);
	}

	private Object montaChave(
			final CFOP cfop, final TipoAntecipacaoSintegra antecipacao) {
		return getKeyFactory().newInstance(cfop, 0d, antecipacao);
	}

	/**
	 * Built by cglib on first call and then reused by this instance.
	 */
	private RegistroNotaKeyFactory getKeyFactory() {
		if (keyFactory == null) {
			keyFactory = (RegistroNotaKeyFactory)KeyFactory.create(RegistroNotaKeyFactory.class);
		}

		return keyFactory;
	}

	private RegistroNotaSerieDKeyFactory getKeyFactoryNotaSerieD() {
		if (keyFactoryNotaSerieD == null) {
			keyFactoryNotaSerieD = (RegistroNotaSerieDKeyFactory)KeyFactory.create(RegistroNotaSerieDKeyFactory.class);
		}

		return keyFactoryNotaSerieD;
	}

	private RegistroNotaSerieDitemKeyFactory getKeyFactoryNotaSerieDitem() {
		if (keyFactoryNotaSerieDitem == null) {
			keyFactoryNotaSerieDitem = (RegistroNotaSerieDitemKeyFactory)KeyFactory.create(RegistroNotaSerieDitemKeyFactory.class);
		}

		return keyFactoryNotaSerieDitem;
	}

	private StateNotaSerieD stateNotaSerieD(
			final Map<String, Object> state) {
		// The class name is the state key, so the series D maps are created once and shared by
		// every document processed with the same state map.
		final String chave = DocumentoSaidaConteudoSintegraService.class.getName();
		StateNotaSerieD retorno = (StateNotaSerieD)state.get(chave);
		if (retorno == null) {
			retorno = new StateNotaSerieD();

			state.put(chave, retorno);
		}

		return retorno;
	}

	private Map<Object, NotaFiscalConsumidorSintegra> mapaNotasSerieD(
			final Map<String, Object> state) {
		return stateNotaSerieD(state).mapaNotasSerieD;
	}

	private Map<Object, NotaConsumidorResumoMensalItemSintegra> mapaNotasSerieDitem(
			final Map<String, Object> state) {
		return stateNotaSerieD(state).mapaNotasSerieDitem;
	}

	/**
	 * Throws ConfigurationException if not injected; situacaoTributaria depends on it through
	 * deproxy.
	 */
	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}

		return cfopBO;
	}

	public void setCfopBO(final CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de imposto de produto não informado.");
		}

		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(final ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	/**
	 * Per-document accumulators, created fresh in each geraRegistros call so that records 50, 51
	 * and 53 never merge across documents.
	 */
	private static class TotaisNota {
		public Map<Object, NotaFiscalSintegra> mapaNotas = new HashMap<>();
		public Map<Object, NotaFiscalIpiSintegra> mapaIPIs = new HashMap<>();
		public Map<Object, SubstituicaoTributariaSintegra> mapaSTs = new HashMap<>();
		public List<NotaFiscalProdutoSintegra> listaItens = new ArrayList<>();
		/**
		 * Next item order for record 54; geraRegistros starts it at 1.
		 */
		int sequenciaItem;
	}

	/**
	 * Accumulators for series D that span documents; held in the caller's state map, never in a
	 * field.
	 */
	private static class StateNotaSerieD {
		public Map<Object, NotaFiscalConsumidorSintegra> mapaNotasSerieD = new HashMap<>();
		public Map<Object, NotaConsumidorResumoMensalItemSintegra> mapaNotasSerieDitem = new HashMap<>();
	}

	/**
	 * Valores de um item usados na consolidação dos registros.
	 */
	private static class DadosItem {
		BigDecimal aliqIcm = BigDecimalUtil.ZERO;
		public CFOP cfop;
		BigDecimal totalItem = BigDecimalUtil.ZERO;
		BigDecimal baseICMS = BigDecimalUtil.ZERO;
		BigDecimal valorICMS = BigDecimalUtil.ZERO;
		BigDecimal valorTotal = BigDecimalUtil.ZERO;
		BigDecimal baseIPI = BigDecimalUtil.ZERO;
		BigDecimal valorIPI = BigDecimalUtil.ZERO;
		BigDecimal baseST = BigDecimalUtil.ZERO;
		BigDecimal valorST = BigDecimalUtil.ZERO;
	}

	/**
	 * cglib KeyFactory generates an implementation whose newInstance returns a key with equals and
	 * hashCode over all arguments, which is what makes the map lookups group records.
	 */
	protected static interface RegistroNotaKeyFactory {
		Object newInstance(final CFOP cfop, final double aliquota, final TipoAntecipacaoSintegra antecipacao);
	}

	/**
	 * Key for the per-day series D summary: emission date, model, series and subseries.
	 */
	protected static interface RegistroNotaSerieDKeyFactory {
		Object newInstance(final Date dataEmissao, final TipoModeloDocumentoFiscalSintegra modelo, final String serie, final String subSerie);
	}

	/**
	 * Key for the monthly series D item summary: year-month, product code and ICMS rate.
	 */
	protected static interface RegistroNotaSerieDitemKeyFactory {
		Object newInstance(final AnoMes anoMes, final String codigoProduto, final double aliquota);
	}

	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(final Documento nf, final ItemNota itemNota, final CalcTotal calcTotal) {
		// Issued documents contribute no tax amount through this hook.
		return BigDecimalUtil.ZERO;
	}
}
