/*
 * Converts one incoming merchandise note into Sintegra records. Each item's amounts are read once,
 * then summed into three sets of records: type 50 keyed by CFOP and ICMS rate, type 51 keyed by
 * CFOP only, and type 53 keyed by CFOP and anticipation type. Each item also gets its own type 54
 * record, and the note's freight, insurance, PIS/COFINS and accessory costs get extra type 54
 * records. Outgoing CFOPs starting with 5 or 6 are swapped for their 1 or 2 counterparts through
 * the CFOP BO, which must be set before use.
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
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

/**
 * Esta classe gera os registros do Sintegra para notas fiscais de entrada.
 * 
 * O seguinte subconjunto de registros do Sintegra será gerado:
 *  * tipo 50: Nota Fiscal
 *  * tipo 51: IPI da Nota Fiscal
 *  * tipo 53: Substituição Tributária da Nota Fiscal
 *  * tipo 54: Itens da Nota Fiscal
 * 
 */
@SuppressWarnings("unchecked")
public class NotaEntradaMercadoriaConteudoSintegraServiceImpl<Documento extends NotaEntradaMercadoria>
	extends AbstractDocumentoEntradaConteudoSintegraService<Documento> {

	/**
	 * Each of these BOs is injected through its setter, and its getter throws
	 * ConfigurationException while it is unset.
	 */
	private CFOPBO<CFOP> cfopBO;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private OperacaoBO<OperacaoEntrada> operacaoBO;

	/**
	 * Created lazily by getKeyFactory and reused for every key built afterwards.
	 */
	private RegistroNotaKeyFactory keyFactory;

	/**
	 * Key contract for cglib KeyFactory: newInstance returns an object whose equals and hashCode
	 * compare all three arguments. Callers pass 0 or null in the slots a record type does not
	 * group by.
	 */
	protected static interface RegistroNotaKeyFactory {
		public Object newInstance(CFOP cfop, double aliquota, TipoAntecipacaoSintegra antecipacao);
	}

	/**
	 * Accumulators for a single document; geraRegistros creates a new one per call, so documents
	 * never share totals.
	 */
	private static class TotaisNota {
		public Map<Object, NotaFiscalSintegra> mapaNotas = new HashMap<>();
		public Map<Object, NotaFiscalIpiSintegra> mapaIPIs = new HashMap<>();
		public Map<Object, SubstituicaoTributariaSintegra> mapaSTs = new HashMap<>();
		public List<NotaFiscalProdutoSintegra> listaItens = new ArrayList<>();

		/**
		 * Order number for the next regular type 54 record; trataRegistro54 increments it.
		 */
		int sequenciaItem;
	}

	public NotaEntradaMercadoriaConteudoSintegraServiceImpl() {
	}

	@Override
	protected Collection<RegistroSintegra> geraRegistros(
		ConteudoSintegra conteudo,
		Documento doc,
		Map<String, Object> state) {
		List<RegistroSintegra> lista = new ArrayList<>();
		TotaisNota totais = new TotaisNota();
		// Regular item records are numbered from 1, while the special records use the fixed orders
		// 991, 992, 993 and 999 instead of this counter.
		totais.sequenciaItem = 1;

		Map<Long, BigDecimal> rateioForaNF = new HashMap<>();
		Map<Long, BigDecimal> rateioNaoTributado = new HashMap<>();

		// Fills both maps for all items before the loop, because getTotalItem reads them while
		// each item is processed.
		rateiaForaNfNaoTributado(doc, doc.getItens(), rateioForaNF, rateioNaoTributado);

		for (ItemNota item : doc.getItens()) {
			processaItemNota(conteudo, doc, totais, item, rateioForaNF, rateioNaoTributado);
		}
		// Runs after the loop, so the special records come after every regular item record in
		// listaItens.
		geraRegistrosEspeciais(doc, totais);

		// Groups are emitted in the order 50, 51, 53, 54. Within the first three groups the order
		// follows HashMap iteration, not item order.
		lista.addAll(totais.mapaNotas.values());
		lista.addAll(totais.mapaIPIs.values());
		lista.addAll(totais.mapaSTs.values());
		lista.addAll(totais.listaItens);

		return lista;
	}

	/**
	 * Emits one type 54 record for each positive note-level amount, and the amount goes into the
	 * discount field. For example, freight 30 gives order 991 with valorDesconto 30. Zero,
	 * negative or null amounts produce no record.
	 */
	private void geraRegistrosEspeciais(Documento doc, TotaisNota totais) {
		//Registros "especiais", que o sintegra requer, mas que não fazem parte da nota original
		if (doc.getValorNF().getFrete() != null
			&& BigDecimalUtil.isPositive(doc.getValorNF().getFrete().getValorTotalFrete())) {
			geraRegistro54Especial(doc, 991, doc.getValorNF().getFrete().getValorTotalFrete(), totais);
		}

		if (doc.getValorNF().getSeguro() != null
			&& BigDecimalUtil.isPositive(doc.getValorNF().getSeguro().getValorSeguro())) {
			geraRegistro54Especial(doc, 992, doc.getValorNF().getSeguro().getValorSeguro(), totais);
		}

		// Null PIS or COFINS values count as zero; for example, PIS 1.65 plus COFINS 7.60 gives a
		// 993 record of 9.25.
		BigDecimal totalPisCofins =
			NullUtil.bigDecimalNotNull(doc.getValorNF().getPis().getValor())
				.add(NullUtil.bigDecimalNotNull(doc.getValorNF().getCofins().getValor()));

		if (BigDecimalUtil.isPositive(totalPisCofins)) {
			geraRegistro54Especial(doc, 993, totalPisCofins, totais);
		}

		if (doc.getValorNF().getDespesaAcessoria() != null
			&& BigDecimalUtil.isPositive(doc.getValorNF().getDespesaAcessoria().getValorTributado())) {
			geraRegistro54Especial(doc, 999, doc.getValorNF().getDespesaAcessoria().getValorTributado(), totais);
		}

	}

	/**
	 * Computes the item's values once and hands the same DadosItem to all four handlers. The first
	 * three add into maps, and the last appends a record.
	 */
	private void processaItemNota(
		ConteudoSintegra conteudo,
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		Map<Long, BigDecimal> rateioForaNF,
		Map<Long, BigDecimal> rateioNaoTributado) {
		DadosItem dadosItem = calculaValoresGravar(doc, totais, item, rateioForaNF, rateioNaoTributado);

		trataRegistro50(conteudo, doc, totais, item, dadosItem);
		trataRegistro51(conteudo, doc, totais, item, dadosItem);
		trataRegistro53(conteudo, doc, totais, item, dadosItem);
		trataRegistro54(conteudo, doc, totais, item, dadosItem);

	}

	/**
	 * Passes the item total without ST and IPI, so total 118 with ST 10 and IPI 8 hands 100 to
	 * geraRegistro54. The discount is totalDesconto plus descontoRateado, with nulls counting as
	 * zero, and it is zero when the item has no discount object.
	 */
	private void trataRegistro54(
		ConteudoSintegra conteudo,
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		DadosItem dadosItem) {
		NotaFiscalProdutoSintegra nfp = geraRegistro54(conteudo, doc, item, totais.sequenciaItem,
			NullUtil.doubleNotNull(item.getQuantidade().doubleValue()), dadosItem.valorTotal.subtract(dadosItem.valorST)
				.subtract(dadosItem.valorIPI),
			item.getDescontoItem() == null ? BigDecimalUtil.ZERO : NullUtil.bigDecimalNotNull(item.getDescontoItem()
				.getTotalDesconto())
				.add(NullUtil.bigDecimalNotNull(item.getDescontoItem().getDescontoRateado())),
			dadosItem.baseICMS, dadosItem.baseST, dadosItem.valorIPI, dadosItem.aliqIcm);
		totais.listaItens.add(nfp);

		// Only regular items advance the counter.
		totais.sequenciaItem++;
	}

	/**
	 * Gathers the ICMS, IPI and ST bases and values, the swapped CFOP, and the item total from
	 * getTotalItem. valorTotal is set to the same value as totalItem.
	 */
	private DadosItem calculaValoresGravar(
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		Map<Long, BigDecimal> rateioForaNF,
		Map<Long, BigDecimal> rateioNaoTributado) {
		DadosItem dadosItem = new DadosItem();

		dadosItem.aliqIcm = item.getIcm().getAliquota();

		// trocaCFOP can throw ValidationException when no matching incoming CFOP exists.
		dadosItem.cfop = trocaCFOP(item.getCfop());
		dadosItem.totalItem = getTotalItem(item, doc, rateioForaNF, rateioNaoTributado);

		dadosItem.baseICMS = item.getIcm().getBaseValor();
		dadosItem.baseIPI = item.getIpi().getBaseValor();
		dadosItem.valorIPI = item.getIpi().getValor();

		dadosItem.valorTotal = dadosItem.totalItem;
		dadosItem.valorICMS = item.getIcm().getValor();

		dadosItem.baseST = item.getSt().getBaseValor();
		dadosItem.valorST = item.getSt().getValor();
		return dadosItem;
	}

	/**
	 * Adds to type 53 only when the ST base is positive. The anticipation type is OUTRAS when the
	 * note-level ICMS ST value is positive, otherwise MVA_ENCERRANDO. Accessory costs are always
	 * passed as zero.
	 */
	private void trataRegistro53(
		ConteudoSintegra conteudo,
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		DadosItem dadosItem) {
		if (BigDecimalUtil.isPositive(dadosItem.baseST)) {
			TipoAntecipacaoSintegra antecipacao =
				BigDecimalUtil.isPositive(doc.getValorNF().getIcmsST().getValor()) ? TipoAntecipacaoSintegra.OUTRAS
					: TipoAntecipacaoSintegra.MVA_ENCERRANDO;

			geraRegistro53(totais.mapaSTs, conteudo, doc, dadosItem.cfop, item, dadosItem.baseST,
				dadosItem.valorST, BigDecimalUtil.ZERO, antecipacao);
		}
	}

	/**
	 * The remainder total minus IPI base minus IPI value goes to either the exempt field or the
	 * other field, never both. For example, total 150, base 100 and IPI 10 leave 40.
	 */
	private void trataRegistro51(
		ConteudoSintegra conteudo,
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		DadosItem dadosItem) {
		BigDecimal aliquotaIPI = BigDecimalUtil.percent(item.getIpi().getAliquota());
		BigDecimal isentoIPI = calculaIsentoIPI(item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal);
		BigDecimal outrasIPI = calculaOutrasIPI(item, dadosItem.baseIPI, dadosItem.valorIPI, dadosItem.valorTotal);

		geraRegistro51(totais.mapaIPIs, conteudo, doc, dadosItem.cfop, item, dadosItem.valorTotal,
			dadosItem.baseIPI, dadosItem.valorIPI, aliquotaIPI, isentoIPI, outrasIPI);
	}

	/**
	 * The ICMS remainder is the item total minus the ICMS base, or the whole total when the ICMS
	 * value is not positive. It is clamped at zero and placed under exempt or other according to
	 * the CST. For example, total 200 with base 150 and positive ICMS gives 50.
	 */
	private void trataRegistro50(
		ConteudoSintegra conteudo,
		Documento doc,
		TotaisNota totais,
		ItemNota item,
		DadosItem dadosItem) {
		BigDecimal valorIsentoOutras =
			dadosItem.totalItem.subtract(BigDecimalUtil.isPositive(item.getIcm().getValor())
				? item.getIcm().getBaseValor()
				: BigDecimalUtil.ZERO);
		valorIsentoOutras = BigDecimalUtil.isNegative(valorIsentoOutras) ? BigDecimalUtil.ZERO : valorIsentoOutras;

		// A missing CST, or one that is neither ISENTO nor OUTRAS, leaves both exempt and other at
		// zero.
		BigDecimal valorIsento = (item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.ISENTO ? valorIsentoOutras
			: BigDecimalUtil.ZERO;

		BigDecimal valorOutras =
			(item.getCst() == null ? null : item.getCst().getIsentoOutrasICMS()) == IsentoOutras.OUTRAS ? valorIsentoOutras
				: BigDecimalUtil.ZERO;

		geraRegistro50(totais.mapaNotas, conteudo, doc, dadosItem.cfop, item, dadosItem.valorTotal,
			dadosItem.baseICMS, dadosItem.valorST, dadosItem.aliqIcm, dadosItem.valorICMS, valorIsento,
			valorOutras);

	}

	/**
	 * Complements calculaIsentoIPI: every item that is not ISENTO, including non-products and
	 * products without a tax record (null), gets the remainder here.
	 */
	private BigDecimal calculaOutrasIPI(ItemNota item, BigDecimal baseIPI, BigDecimal valorIPI, BigDecimal valorTotal) {
		BigDecimal outrasIPI = BigDecimalUtil.ZERO;
		if (situacaoTributaria(item) != SituacaoTributaria.ISENTO) {
			outrasIPI = valorTotal.subtract(baseIPI).subtract(valorIPI);
		}
		return outrasIPI;
	}

	/**
	 * Only products whose tax record reports ISENTO get the remainder here.
	 */
	private BigDecimal calculaIsentoIPI(ItemNota item, BigDecimal baseIPI, BigDecimal valorIPI, BigDecimal valorTotal) {
		BigDecimal isentoIPI = BigDecimalUtil.ZERO;
		if (situacaoTributaria(item) == SituacaoTributaria.ISENTO) {
			isentoIPI = valorTotal.subtract(baseIPI).subtract(valorIPI);
		}
		return isentoIPI;
	}

	/**
	 * Items sharing a CFOP and ICMS rate merge into one record. For example, two items with the
	 * same CFOP at rate 18 and totals 100 and 50 yield a single record with total 150. The sums
	 * are kept as doubles.
	 */
	private void geraRegistro50(
		Map<Object, NotaFiscalSintegra> mapaNotas,
		ConteudoSintegra conteudo,
		Documento doc,
		CFOP cfop,
		ItemNota item,
		BigDecimal valorTotal,
		BigDecimal baseIcms,
		BigDecimal valorST,
		BigDecimal aliquotaIcms,
		BigDecimal valorIcms,
		BigDecimal valorIsento,
		BigDecimal valorOutras) {

		// Busca o registro existente
		Object chave = montaChave(cfop, aliquotaIcms.doubleValue());

		NotaFiscalSintegra nf = mapaNotas.get(chave);
		// The first item for a key creates the record and fixes its CFOP and rate; later items
		// only add to it.
		if (nf == null) {
			nf = criaRegistroNotaFiscal(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));
			nf.setAliquota(aliquotaIcms.doubleValue());

			mapaNotas.put(chave, nf);
		}

		// Totaliza os campos
		nf.setValorTotal(nf.getValorTotal() + valorTotal.doubleValue());
		nf.setBaseICMS(nf.getBaseICMS() + baseIcms.doubleValue());
		nf.setValorICMS(nf.getValorICMS() + valorIcms.doubleValue());
		nf.setValorIsentaNaoTributada(nf.getValorIsentaNaoTributada() + valorIsento.doubleValue());
		nf.setValorOutras(nf.getValorOutras() + valorOutras.doubleValue());
	}

	/**
	 * The model check runs for every item, so its message is registered once per item on a model
	 * other than NOTA_FISCAL or NOTA_FISCAL_ELETRONICA. The key holds only the CFOP, so items at
	 * different IPI rates merge.
	 */
	private void geraRegistro51(
		Map<Object, NotaFiscalIpiSintegra> mapaNotas,
		ConteudoSintegra conteudo,
		Documento doc,
		CFOP cfop,
		ItemNota item,
		BigDecimal valorTotal,
		BigDecimal baseIPI,
		BigDecimal valorIPI,
		BigDecimal aliquotaIPI,
		BigDecimal isentoIPI,
		BigDecimal outrasIPI) {

		//Valida se o modelo de nota em questão suporta IPI.
		registraMensagens(conteudo, doc, new ValidationDSL().verdadeiro(
			"O modelo de nota \"" + doc.getModeloNotaFiscal().getDescricao()
				+ "\" não suporta IPI.",
			doc.getModeloNotaFiscal().getModeloSintegra() == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL
				|| doc.getModeloNotaFiscal()
					.getModeloSintegra() == TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA)
			.getMensagens());

		// Busca o registro existente
		Object chave = montaChave(cfop);

		NotaFiscalIpiSintegra nf = mapaNotas.get(chave);
		if (nf == null) {
			nf = criaRegistroIpiNota(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));
			mapaNotas.put(chave, nf);
		}

		// Totaliza os campos
		nf.setValorTotal(nf.getValorTotal() + valorTotal.doubleValue());
		nf.setValorIPI(nf.getValorIPI() + valorIPI.doubleValue());
		nf.setValorIsentaNaoTributada(nf.getValorIsentaNaoTributada() + isentoIPI.doubleValue());
		nf.setValorOutras(nf.getValorOutras() + outrasIPI.doubleValue());
	}

	/**
	 * Left empty because geraRegistro51 builds the IPI totals item by item.
	 */
	@Override
	protected void preencheValoresNota(NotaFiscalIpiSintegra ni, Documento doc) {
		//Os valores de IPI são totalizados por item em geraRegistro51.
	}

	/**
	 * Items with the same CFOP and anticipation type are summed into one record, which is created
	 * on first use.
	 */
	private void geraRegistro53(
		Map<Object, SubstituicaoTributariaSintegra> mapaNotas,
		ConteudoSintegra conteudo,
		Documento doc,
		CFOP cfop,
		ItemNota item,
		BigDecimal baseST,
		BigDecimal valorST,
		BigDecimal despesas,
		TipoAntecipacaoSintegra antecipacao) {

		// Busca o registro existente
		Object chave = montaChave(cfop, antecipacao);

		SubstituicaoTributariaSintegra nf = mapaNotas.get(chave);
		if (nf == null) {
			nf = criaRegistroSTNota(conteudo, doc);
			nf.setCfop(converteCFOP(cfop));
			nf.setAntecipacao(antecipacao);

			mapaNotas.put(chave, nf);
		}

		// Totaliza os campos
		nf.setBaseCalculoICMS(nf.getBaseCalculoICMS() + baseST.doubleValue());
		nf.setValorICMSRetido(nf.getValorICMSRetido() + valorST.doubleValue());
		nf.setValorDespesasAcessorias(nf.getValorDespesasAcessorias() + despesas.doubleValue());
	}

	/**
	 * Builds one item record. Its value is the amount passed in, minus the item's apportioned
	 * freight, accessory costs, insurance, PIS and COFINS, plus the discount.
	 */
	private NotaFiscalProdutoSintegra geraRegistro54(
		ConteudoSintegra conteudo,
		Documento doc,
		ItemNota item,
		int ordem,
		double quantidade,
		BigDecimal valorTotal,
		BigDecimal descontoItem,
		BigDecimal baseICMS,
		BigDecimal baseST,
		BigDecimal valorIPI,
		BigDecimal aliqICMS) {

		NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra();
		nfp.setCnpj(converteCnpj(doc.getPessoa()));
		nfp.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		// Series "U" is written as "001"; any other series is copied as is.
		nfp.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		nfp.setNumero(converteNumeroDocumento(doc));
		nfp.setCfop(converteCFOP(trocaCFOP(item.getCfop())));
		// A missing CST is written as an empty string.
		nfp.setCst(item.getCst() == null ? "" : item.getCst().getCodigoCST());

		nfp.setOrdemItem(ordem);
		nfp.setCodigoProduto(item.getItem().getCodigo());
		nfp.setQuantidade(quantidade);
		// Worked example: 100 passed in, freight 5, PIS 1 and discount 2 gives 96. Null rateio and
		// tax values count as zero.
		nfp.setValorTotal(
			valorTotal.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()))
				.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada()))
				.subtract(NullUtil.bigDecimalNotNull(item.getPis().getValor()))
				.subtract(NullUtil.bigDecimalNotNull(item.getCofins().getValor()))
				.subtract(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado()))
				.add(descontoItem)
				.doubleValue());
		nfp.setValorDesconto(descontoItem.doubleValue());
		nfp.setBaseICMS(baseICMS.doubleValue());
		nfp.setBaseST(baseST.doubleValue());
		nfp.setValorIpi(valorIPI.doubleValue());
		nfp.setAliquotaICMS(aliqICMS.doubleValue());

		return nfp;
	}

	/**
	 * Special record with a fixed order and empty code and CST. Every value is zero except
	 * valorDesconto, which carries the note-level amount.
	 */
	private void geraRegistro54Especial(Documento doc, int ordem, BigDecimal descontoItem, TotaisNota totais) {
		NotaFiscalProdutoSintegra nfp = new NotaFiscalProdutoSintegra();
		nfp.setCnpj(converteCnpj(doc.getPessoa()));
		nfp.setModelo(doc.getModeloNotaFiscal().getModeloSintegra());
		nfp.setSerie(doc.getSerie().equals("U") ? "001" : doc.getSerie());
		nfp.setNumero(converteNumeroDocumento(doc));
		// Takes the CFOP of the first item, so the document must have at least one item or
		// iterator().next() throws.
		nfp.setCfop(converteCFOP(trocaCFOP(doc.getItens().iterator().next().getCfop())));
		nfp.setCst("");

		nfp.setOrdemItem(ordem);
		nfp.setCodigoProduto("");
		nfp.setQuantidade(0.0);
		nfp.setValorTotal(0.0);
		nfp.setValorDesconto(descontoItem.doubleValue());
		nfp.setBaseICMS(0.0);
		nfp.setBaseST(0.0);
		nfp.setValorIpi(0.0);
		nfp.setAliquotaICMS(0.0);

		totais.listaItens.add(nfp);
	}

	/**
	 * Maps 5xxx to 1xxx and 6xxx to 2xxx; for example, "5102" becomes "1102", which is then looked
	 * up in the CFOP BO. Any other prefix is returned unchanged without a lookup.
	 */
	private CFOP trocaCFOP(CFOP cfop) {
		String chave = cfop.getCfop();

		if (chave.startsWith("5")) {
			chave = '1' + chave.substring(1);
		}
		else if (chave.startsWith("6")) {
			chave = '2' + chave.substring(1);
		}
		else {
			return cfop;
		}

		cfop = getCfopBO().lookupPorChave(chave);
		if (cfop == null) {
			throw new ValidationException("Não foi encontrado um CFOP cujo número seja " + chave);
		}

		return cfop;
	}

	/**
	 * Returns the product's tax situation, or null when the stock item is not a Produto or has no
	 * tax record.
	 */
	private SituacaoTributaria situacaoTributaria(ItemNota item) {
		// Unwraps the item first so the instanceof test sees the real class rather than a proxy.
		Item itemEstoque = deproxy(item.getItem());
		if (itemEstoque instanceof Produto) {
			ImpostoProduto imposto = ((Produto) itemEstoque).getImposto();
			return imposto != null ? imposto.getSituacaoTributaria() : null;
		}

		return null;
	}

	@Override
	protected int getCFOP(Documento doc) {
		return 0;
	}

	/**
	 * Goes through the CFOP BO, so it also needs that BO to be configured.
	 */
	private Item deproxy(Item item) {
		return getCfopBO().deproxy(item, Item.class);
	}

	/**
	 * Key for type 51: CFOP only, with rate 0 and no anticipation.
	 */
	private Object montaChave(CFOP cfop) {
		return getKeyFactory().newInstance(cfop, 0, null);
	}

	/**
	 * Key for type 50: CFOP and ICMS rate, with no anticipation.
	 */
	private Object montaChave(CFOP cfop, double aliquota) {
		return getKeyFactory().newInstance(cfop, aliquota, null);
	}

	/**
	 * Key for type 53: CFOP and anticipation type, with rate 0.
	 */
	private Object montaChave(CFOP cfop, TipoAntecipacaoSintegra antecipacao) {
		return getKeyFactory().newInstance(cfop, 0, antecipacao);
	}

	/**
	 * Generates the key class the first time it is needed and keeps it in the field.
	 */
	private RegistroNotaKeyFactory getKeyFactory() {
		if (keyFactory == null) {
			keyFactory = (RegistroNotaKeyFactory) KeyFactory.create(RegistroNotaKeyFactory.class);
		}

		return keyFactory;
	}

	/**
	 * Used by trocaCFOP and deproxy; throws ConfigurationException when no BO was set.
	 */
	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}

		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	/**
	 * Per-item values read once by calculaValoresGravar. The BigDecimal fields default to zero,
	 * and cfop stays null until it is set.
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

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de imposto de produto não informado.");
		}

		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public OperacaoBO<OperacaoEntrada> getOperacaoBO() {
		if (operacaoBO == null) {
			throw new ConfigurationException(
				"BO de operação de entrada de nota não informado.");
		}

		return operacaoBO;
	}

	public void setOperacaoBO(OperacaoBO<OperacaoEntrada> operacaoBO) {
		this.operacaoBO = operacaoBO;
	}
}
