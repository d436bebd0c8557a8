/*
 * Builds a ranked sales report from order items and incoming documents, either one row per item or
 * grouped by the key each item gives for the chosen totalization. busca stores the filter in the
 * filtro field, loads or reuses the item cache on that filter through obtemDados, and then runs
 * transformaDados. transformaDados computes margins, sorts, totals, trims to the requested count,
 * and fills shares, running sums and sequence numbers. montaDataSource and listaRelatorios read
 * the stored filter, so they depend on busca having run first. dadosDRE reuses the same item
 * loading to sum the cost of goods sold.
 */
package com.ats.venda.service.consulta.curvaabc.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.estoque.model.service.EstoquePrecoCalculator;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.abc.CacheCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.TotalCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurvaAbcDinamicaServiceImpl implements CurvaAbcDinamicaService {
	private static final Logger logger = LoggerFactory.getLogger(CurvaAbcDinamicaServiceImpl.class);
	/**
	 * Filter properties left out of the cache comparison and snapshot, so changing them re-runs
	 * only the transformation over the cached items. Prices are looked up again at transform time
	 * through the cached calculator, which is why precoCalculo can be among them.
	 */
	private static String[] FILTROS_DINAMICOS = { "cache", "precoCalculo", "quantidadeItens", "ordenacao", "totalizacao" };
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private CalculoEstoquePrecoService calculoEstoquePrecoService;
	private PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueBO;
	private ProdutoBO<Produto> produtoBO;
	/**
	 * Last filter passed to busca; the report, template and margin methods read the
	 * relatorioEspecifico and totalizacao flags from here rather than from their own argument.
	 */
	private CurvaAbcDinamicaFilter filtro;

	@Override
	public Paginator<DadoCurvaAbcDinamica> busca(SearchFilter searchFilter) {
		CurvaAbcDinamicaFilter filtro = (CurvaAbcDinamicaFilter) searchFilter;
		// Must come before obtemDados, because the cache check and the margin calculation both
		// read the stored filter.
		setFiltro(filtro);
		obtemDados(filtro);
		return transformaDados(filtro);
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, CurvaAbcDinamicaFilter filtro) {
		// The template choice comes from the filter stored by busca, while the rows are built from
		// the cache on the argument.
		if (getFiltro().getRelatorioEspecifico())
			rel.setNomeModelo("curvaAbcDinamicaEspecifico");

		else
			rel.setNomeModelo("curvaAbcDinamica");

		// The paginator is wrapped as a List so the JasperReports bean data source can iterate it;
		// no new query runs here because transformaDados works from filtro's existing cache.
		List<DadoCurvaAbcDinamica> list = new PaginatorLazyList(transformaDados(filtro));

		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(list), new MapBuilder().put("empresa", "").put("filtro", filtro)
				.put("filiais", getFiliaisString(filtro)).put("totalizarQuantidade", filtro.getTotalizaQuantidadeItem()).put("totalizarTotalCusto", filtro.getTotalizaTotalCusto())
				.put("EnumUtil", EnumUtil.class)
				.put("periodoString", new StringBuilder("De ").append(DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())).append(" a ")
						.append(DateUtil.dataParaString(filtro.getPeriodo().getDataFinal())).toString())
				.getMap());
	}

	private String getFiliaisString(CurvaAbcDinamicaFilter filter) {
		// Uses the plural label only when more than one branch is selected. For example, branches
		// 1 "A" and 2 "B" give "Filiais: 1 - A, 2 - B" after the trim below.
		String codigos = (!NullUtil.isEmpty(filter.getFiliais()) && filter.getFiliais().length > 1 ? "Filiais: " : "Filial: ");

		// With no branches the bare label is returned, which keeps the trim below from cutting
		// into it.
		if (NullUtil.isEmpty(filter.getFiliais())) {
			return codigos;
		}

		for (Filial fil : filter.getFiliais()) {
			codigos = new StringBuilder(codigos).append(fil.getCodigoFilial()).append(" - ").append(fil.getNome()).append(", ").toString();
		}

		// Drops the trailing ", " left by the last loop pass.
		codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);

		return codigos;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Relatorio rel = new Relatorio();

		if (getFiltro().getRelatorioEspecifico())
			rel.setNomeModelo("curvaAbcDinamicaEspecifico");

		else
			rel.setNomeModelo("curvaAbcDinamica");

		// The Excel template has four variants: the generic or specific base, each with a
		// reference variant used when totalizing by product.
		if (getFiltro().getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO))
			rel.setNomeModeloExcel("curvaAbcDinamicaReferencia");

		else
			rel.setNomeModeloExcel("curvaAbcDinamica");

		// The specific flag overrides the Excel name chosen above, and then applies the
		// product-reference variant again if needed.
		if (getFiltro().getRelatorioEspecifico()) {
			rel.setNomeModeloExcel("curvaAbcDinamicaEspecifico");

			if (getFiltro().getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO))
				rel.setNomeModeloExcel("curvaAbcDinamicaReferenciaEspecifico");
		}

		rel.setTitulo("CURVA ABC DINÂMICA");

		return CollectionUtil.listOf(rel);
	}

	public List<DadoDRE> dadosDRE(DreFilter filtro) {
		CurvaAbcDinamicaFilter filtroAbc = new CurvaAbcDinamicaFilter();
		filtroAbc.setFiliais(filtro.getFiliais());
		// Cash regime counts items by billing date and any other regime by sale date. Only billed
		// items are included.
		filtroAbc.setTipoPeriodo(filtro.getRegime() == Regime.CAIXA ? PeriodoCurvaABC.FATURAMENTO : PeriodoCurvaABC.VENDA);
		filtroAbc.setPeriodo(filtro.getPeriodo());
		// The DRE price option is mapped to the report option by constant name, so both enums must
		// share that name or Enum.valueOf throws IllegalArgumentException.
		filtroAbc.setPrecoCalculo(PrecoCalculoCurvaABC.valueOf(filtro.getPrecoCalculo().name()));
		filtroAbc.setApenasFaturados(true);

		// The new filter carries no cache, so isCacheValido fails and the items are always fetched
		// again here.
		obtemDados(filtroAbc);

		List<DadoCurvaAbcDinamica> dadosAbc;

		// Grouping follows the report mode of the last busca call, not filtroAbc. With no prior
		// busca the grouped path is used.
		if ((this.filtro != null) && (NullUtil.booleanNotNull(this.filtro.getRelatorioEspecifico())))
			dadosAbc = naoAgrupaVendas(filtroAbc);

		else
			dadosAbc = agrupaVendas(filtroAbc);

		// Costs are signed by valor, so entry items reduce the CMV total instead of adding to it.
		BigDecimal totalCusto = BigDecimalUtil.ZERO;
		for (DadoCurvaAbcDinamica dadoAbc : dadosAbc) {
			totalCusto = totalCusto.add(dadoAbc.getTotalCusto());
		}

		DadoDRE dado = new DadoDRE();
		dado.setCodigo("CMV");
		dado.setDescricao("Custo de mercadoria vendida (CMV)");
		dado.setOrigem(OrigemDRE.CUSTO_VENDA);
		dado.setValor(totalCusto);

		return Arrays.asList(new DadoDRE[] { dado });
	}

	private Paginator<DadoCurvaAbcDinamica> transformaDados(CurvaAbcDinamicaFilter filtro) {
		logger.info(new StringBuilder("Início transformação dos dados: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
		List<DadoCurvaAbcDinamica> retorno;

		if (NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico()))
			retorno = naoAgrupaVendas(filtro);

		else
			retorno = agrupaVendas(filtro);

		// Margins must exist before sorting, because the MARKUP ordering sorts on them.
		calculaMarkups(retorno);

		ordenaDados(filtro, retorno);

		// Totals are taken over every row before the limit, so shares and percentages below are
		// relative to the whole result, not just the rows kept.
		TotalCurvaAbcDinamica geral = calculaTotal(retorno);

		retorno = limitaQuantidade(filtro, retorno);

		// Shares must precede the running sums, which accumulate these percentages.
		calculaParticipacoes(retorno, geral);

		calculaAcumulados(filtro, retorno);

		// Numbering follows sorting and trimming, so row 1 is always the top-ranked row that was
		// kept.
		preencheSequencia(retorno);

		calculaTotalRanking(retorno, geral);

		// The totals are stored on the cache so they travel with the filter to whoever renders the
		// page.
		filtro.getCache().setTotal(geral);

		Paginator<DadoCurvaAbcDinamica> dadosRetorno = PaginatorUtil.paginate(retorno);
		logger.info(new StringBuilder("Fim transformação dos dados: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
		return dadosRetorno;
	}

	private void calculaTotalRanking(List<DadoCurvaAbcDinamica> retorno, TotalCurvaAbcDinamica geral) {
		for (DadoCurvaAbcDinamica dado : retorno)
			geral.somaRanking(dado);
	}

	private void preencheSequencia(List<DadoCurvaAbcDinamica> retorno) {
		int sequencia = 1;
		for (DadoCurvaAbcDinamica dado : retorno)
			dado.setNumeroSequencial(sequencia++);
	}

	/**
	 * Running sums follow the sorted order. For example, sales shares of 40, 30 and 20 give
	 * accumulated percentages of 40, 70 and 90. Ordering by MARKUP accumulates the margin share
	 * instead.
	 */
	private void calculaAcumulados(CurvaAbcDinamicaFilter filtro, List<DadoCurvaAbcDinamica> retorno) {
		BigDecimal venda = BigDecimalUtil.ZERO;
		BigDecimal markup = BigDecimalUtil.ZERO;
		BigDecimal percentual = BigDecimalUtil.ZERO;

		for (DadoCurvaAbcDinamica dado : retorno) {
			venda = venda.add(dado.getTotalVenda());
			markup = markup.add(dado.getMarkup());

			percentual = percentual.add(filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.MARKUP ? dado.getPercentualMarkup() : dado.getPercentualVenda());

			dado.setVendaAcumulada(venda);
			dado.setMarkupAcumulado(markup);
			dado.setPercentualAcumulado(percentual);
		}
	}

	private void calculaParticipacoes(List<DadoCurvaAbcDinamica> retorno, TotalCurvaAbcDinamica geral) {
		for (DadoCurvaAbcDinamica dado : retorno) {
			dado.setPercentualVenda(BigDecimalUtil.percentOf(dado.getTotalVenda(), geral.getVenda()));
			dado.setPercentualMarkup(BigDecimalUtil.percentOf(dado.getMarkup(), geral.getMarkup()));
		}
	}

	private List<DadoCurvaAbcDinamica> limitaQuantidade(CurvaAbcDinamicaFilter filtro, List<DadoCurvaAbcDinamica> retorno) {
		// A positive count keeps the first N rows of the sorted list, so 500 rows with
		// quantidadeItens 100 keep the top 100. Zero or a negative value keeps all rows.
		return filtro.getQuantidadeItens() > 0 ? CollectionUtil.subList(retorno, 0, filtro.getQuantidadeItens()) : retorno;
	}

	private TotalCurvaAbcDinamica calculaTotal(List<DadoCurvaAbcDinamica> retorno) {
		TotalCurvaAbcDinamica geral = new TotalCurvaAbcDinamica();
		for (DadoCurvaAbcDinamica dado : retorno)
			geral.soma(dado);
		return geral;
	}

	private void ordenaDados(CurvaAbcDinamicaFilter filtro, List<DadoCurvaAbcDinamica> retorno) {
		// Picks the sort key: margin for MARKUP, quantity for QUANTIDADE, and total sales for any
		// other ordering.
		Function<DadoCurvaAbcDinamica, BigDecimal> funcaoOrdenacao = filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.MARKUP ? new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply(DadoCurvaAbcDinamica dado) {
				return dado == null ? null : dado.getMarkup();
			}
		} : filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.QUANTIDADE ? new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply(DadoCurvaAbcDinamica dado) {
				return dado == null ? null : dado.getQuantidade();
			}
		} : new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply(DadoCurvaAbcDinamica dado) {
				return dado == null ? null : dado.getTotalVenda();
			}
		};

		// Sorts in descending order. Because reverse() flips the whole ordering, rows whose key is
		// null come first, not last. Collections.sort is stable, so ties keep their earlier order.
		Collections.sort(retorno, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacao).reverse());
	}

	private void calculaMarkups(List<DadoCurvaAbcDinamica> retorno) {
		for (DadoCurvaAbcDinamica dado : retorno) {
			// The margin value is always set, but markupPerc stays untouched when the cost is
			// zero, and in the specific report also when the rounded sale is zero.
			dado.setMarkup(dado.getTotalVenda().subtract(dado.getTotalCusto()));
			if (!BigDecimalUtil.isZero(dado.getTotalCusto())) {
				if (!NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico())) {
					// In the standard report the percentage is sales over cost expressed in
					// percent, minus 100, meaning markup on cost.
					dado.setMarkupPerc(BigDecimalUtil.percentOf(dado.getTotalVenda(), dado.getTotalCusto()).subtract(BigDecimalUtil.CEM));
				} else if (!BigDecimalUtil.isZero(BigDecimalUtil.currency(dado.getTotalVenda()))) {
					// no relatório específico o percentual é a margem sobre o valor de venda
					BigDecimal valorSubstituir = BigDecimalUtil.currency(dado.getTotalVenda()).subtract(BigDecimalUtil.currency(dado.getTotalCusto()));
					// Margin on sale: for sale 200.00 and cost 150.00, (200.00 - 150.00) / 200.00
					// = 0.2500 at four decimals. It is then multiplied by 100 and rounded to
					// currency, giving 25.00.
					valorSubstituir = valorSubstituir.divide(BigDecimalUtil.currency(dado.getTotalVenda()), 4, RoundingMode.HALF_UP);
					valorSubstituir = BigDecimalUtil.currency(valorSubstituir.multiply(BigDecimalUtil.CEM));
					dado.setMarkupPerc(valorSubstituir);
				}
			}
		}
	}

	/**
	 * Produces one row per cached item with no id, so identical products stay separate rows.
	 */
	private List<DadoCurvaAbcDinamica> naoAgrupaVendas(CurvaAbcDinamicaFilter filtro) {
		logger.info(new StringBuilder("Início naoAgrupaVendas: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
		EstoquePrecoCalculator.PrecoCalculado precoUtilizado = EstoquePrecoCalculator.PrecoCalculado.valueOf(filtro.getPrecoCalculo().name());

		List<DadoCurvaAbcDinamica> listaDados = new ArrayList();

		for (List list : Iterables.partition(filtro.getCache().getItens(), 1000)) {
		}
		// Items are handled in batches of 1000 so each batch needs only one price lookup. The key
		// set removes repeated product, grade, branch and date combinations within a batch.
		for (List<ItemCurvaAbcDinamica> itens : Iterables.partition(filtro.getCache().getItens(), 1000)) {
			Set<ChaveProdutoGradeFilialData> chavesEstoqueBusca = new HashSet();
			for (ItemCurvaAbcDinamica item : itens) {
				chavesEstoqueBusca.add(montaChave(item));
			}

			Map<ChaveProdutoGradeFilialData, Double> precosPorChave = filtro.getCache().getCalculator()
					.getPrecos(precoUtilizado, chavesEstoqueBusca);

			for (ItemCurvaAbcDinamica item : itens) {

				ChaveValor<Long, String> chave = item.chaveValor(filtro.getTotalizacao());
				Long chaveId = chave == null ? null : chave.getChave();
				String descricao = chave == null ? "**indeterminado**" : chave.getValor();

				DadoCurvaAbcDinamica dado = new DadoCurvaAbcDinamica();
				Double custoUnitario = NullUtil.doubleNotNull(precosPorChave.get(montaChave(item)));
				// new BigDecimal(double) keeps the double's exact binary value. The currency
				// rounding in valor is what brings the cost to money precision.
				BigDecimal custo = item.getQuantidade().multiply(new BigDecimal(custoUnitario.doubleValue()));

				DadoCurvaAbcDinamica dadoNovo = new DadoCurvaAbcDinamica();

				dadoNovo.setDescricao(descricao);
				dadoNovo.setTotalCusto(valor(item, custo));
				dadoNovo.setTotalVenda(valor(item, item.getValorVenda()));
				dadoNovo.setQuantidade(valor(item, item.getQuantidade()));
				// Discount is list price times quantity minus the actual sale value, each rounded
				// to currency first. For example, 10.00 × 3 − 27.00 = 3.00. Unlike the other
				// values it is not signed by entry or exit.
				dadoNovo.setDescontoValorTotal(BigDecimalUtil.currency((BigDecimalUtil.currency(item.getPrecoConvertido()).multiply(BigDecimalUtil.currency(item.getQuantidade())))
						.subtract(BigDecimalUtil.currency(item.getValorVenda()))));

				if (filtro.getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO)) {
					dadoNovo.setReferencia(item.getReferencia());
				}

				listaDados.add(dadoNovo);
			}
		}

		// Uses the row class's own ordering; ordenaDados sorts again afterwards, and stability
		// keeps this order among ties.
		Collections.sort(listaDados);
		logger.info(new StringBuilder("Fim naoAgrupaVendas: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
		return listaDados;
	}

	/**
	 * Sums cost, sales and quantity per key from item.chaveValor for the chosen totalization. The
	 * result list follows HashMap order, so it is unordered until ordenaDados runs.
	 */
	private List<DadoCurvaAbcDinamica> agrupaVendas(CurvaAbcDinamicaFilter filtro) {
		logger.info(new StringBuilder("Início agrupaVendas: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());

		EstoquePrecoCalculator.PrecoCalculado precoUtilizado = EstoquePrecoCalculator.PrecoCalculado.valueOf(filtro.getPrecoCalculo().name());
		Map<Long, DadoCurvaAbcDinamica> mapaAcumulado = new HashMap();

		for (List<ItemCurvaAbcDinamica> itens : Iterables.partition(filtro.getCache().getItens(), 1000)) {

			Set<ChaveProdutoGradeFilialData> chavesEstoqueBusca = new HashSet();
			for (ItemCurvaAbcDinamica item : itens) {
				chavesEstoqueBusca.add(montaChave(item));
			}

			Map<ChaveProdutoGradeFilialData, Double> precosPorChave = filtro.getCache().getCalculator()
					.getPrecos(precoUtilizado, chavesEstoqueBusca);

			for (ItemCurvaAbcDinamica item : itens) {

				ChaveValor<Long, String> chave = item.chaveValor(filtro.getTotalizacao());
				Long chaveId = chave == null ? null : chave.getChave();
				String descricao = chave == null ? "** indeterminado **" : chave.getValor();

				// A null key is a valid HashMap key, so every item without a key merges into one
				// "** indeterminado **" row.
				DadoCurvaAbcDinamica acum = mapaAcumulado.get(chaveId);

				// The first item of a key creates its row with zero totals, so the additions below
				// never start from null.
				if (acum == null) {
					acum = new DadoCurvaAbcDinamica();
					acum.setId(chaveId);
					acum.setDescricao(descricao);
					acum.setTotalVenda(BigDecimalUtil.ZERO);
					acum.setTotalCusto(BigDecimalUtil.ZERO);
					acum.setQuantidade(BigDecimal.ZERO);
					mapaAcumulado.put(chaveId, acum);
				}

				Double custoUnitario = NullUtil.doubleNotNull(precosPorChave.get(montaChave(item)));
				BigDecimal custo = item.getQuantidade().multiply(new BigDecimal(custoUnitario.doubleValue()));

				acum.setTotalCusto(acum.getTotalCusto().add(valor(item, custo)));
				acum.setTotalVenda(acum.getTotalVenda().add(valor(item, item.getValorVenda())));
				acum.setQuantidade(acum.getQuantidade().add(valor(item, item.getQuantidade())));

				if (filtro.getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO)) {
					// When totalizing by product, the reference is overwritten by each item, so
					// the row keeps the last item's reference.
					acum.setReferencia(item.getReferencia());
				}
			}
		}

		List<DadoCurvaAbcDinamica> retorno = new ArrayList(mapaAcumulado.values());

		logger.info(new StringBuilder("Fim agrupaVendas: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());

		return retorno;
	}

	private ChaveProdutoGradeFilialData montaChave(ItemCurvaAbcDinamica item) {
		// A price is looked up per product, grade, branch and date. Items without a grade use a
		// null grade key.
		return ChaveProdutoGradeFilialData.cria(item.getProduto().getChave(), item.getGrade() == null ? null : item.getGrade().getChave(),
				item.getFilial().getChave(), item.getData());
	}

	private BigDecimal valor(ItemCurvaAbcDinamica item, BigDecimal valor) {
		// Only exits (SAIDA) count positively; every other direction is negated. An exit of 10.00
		// stays 10.00, and an entry of 10.00 becomes -10.00, both rounded to currency.
		return BigDecimalUtil.currency(item.getEntradaSaida() == EntradaSaida.SAIDA ? valor : valor.negate());
	}

	private void obtemDados(CurvaAbcDinamicaFilter filtro) {
		// The cache is reused only when the filter's non-dynamic values match the snapshot, a
		// filter is stored, and the report is not the specific one; the specific report always
		// refetches.
		if (isCacheValido(filtro) && (getFiltro() != null) && (!NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico()))) {
			logger.info("Cache válido, vai usar os dados do cache");
			return;
		}

		CacheCurvaAbcDinamica cache = new CacheCurvaAbcDinamica();

		// The price calculator is kept in the cache, so later transformations with another price
		// option reuse it without querying items again.
		cache.setCalculator(getCalculoEstoquePrecoService().calculator());

		logger.info(new StringBuilder("Início busca itens no banco: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());
		cache.setItens(listaItens(filtro));
		logger.info(new StringBuilder("Fim busca itens no banco: ").append(DateUtil.dataHoraMinutoSegundoParaString(new Date())).toString());

		// Snapshot of the filter's current property values, minus the dynamic ones, for
		// isCacheValido to compare against on the next call.
		Map<String, Object> ultimos = ClassUtil.getValoresPropriedades(filtro);
		MapUtil.removeAll(ultimos, Arrays.asList(FILTROS_DINAMICOS));

		for (Map.Entry<String, Object> en : ultimos.entrySet()) {
			// Each Periodo is replaced by a new instance built from it. Otherwise the snapshot
			// would hold the same object the filter keeps changing, and a changed date would
			// compare equal to itself.
			if ((en.getValue() instanceof Periodo)) {
				en.setValue(new Periodo((Periodo) en.getValue()));
			}
		}

		cache.setUltimosFiltros(ultimos);
		filtro.setCache(cache);
	}

	/**
	 * Returns false as soon as any non-dynamic property differs from the snapshot. It returns true
	 * only when the cache, its items and its snapshot all exist and every compared property
	 * matches.
	 */
	private boolean isCacheValido(CurvaAbcDinamicaFilter filtro) {
		CacheCurvaAbcDinamica cache = filtro.getCache();
		if ((cache == null) || (cache.getItens() == null) || (cache.getUltimosFiltros() == null)) {
			return false;
		}
		Map<String, Object> filtros = ClassUtil.getValoresPropriedades(filtro);
		Map<String, Object> ultimos = cache.getUltimosFiltros();
		Set<String> naoConsiderados = CollectionUtil.setOf(FILTROS_DINAMICOS);

		// Only properties present on the current filter are checked; keys found only in the
		// snapshot are ignored.
		for (String nome : filtros.keySet()) {
			if (!naoConsiderados.contains(nome)) {

				Object o1 = filtros.get(nome);
				Object o2 = ultimos.get(nome);

				// Both values null counts as equal. Exactly one null counts as a change.
				if ((o1 != null) || (o2 != null)) {

					if (((o1 == null) && (o2 != null)) || ((o1 != null) && (o2 == null))) {
						logger.debug(new StringBuilder("Detectada diferença em ").append(nome).toString());
						return false;
					}
					// Periods compare through PeriodoUtil.equals, object arrays compare element by
					// element, and everything else uses equals.
					if ((o1 instanceof Periodo)) {
						if (!PeriodoUtil.equals((Periodo) o1, (Periodo) o2)) {
							logger.debug(new StringBuilder("Detectada diferença em ").append(nome).toString());
							return false;
						}
					} else if (o1.getClass().isArray()) {
						if (!Arrays.equals((Object[]) o1, (Object[]) o2)) {
							logger.debug(new StringBuilder("Detectada diferença em ").append(nome).toString());
							return false;
						}
					} else if (!o1.equals(o2)) {
						logger.debug(new StringBuilder("Detectada diferença em ").append(nome).toString());
						return false;
					}
				}
			}
		}
		return true;
	}

	private List<ItemCurvaAbcDinamica> listaItens(CurvaAbcDinamicaFilter filtro) {
		// The cache holds order items followed by incoming document items in a single list. The
		// BOs read the same filter fields that the cache check compares.
		return CollectionUtil.joinedList(new Collection[] { getPedidoBO().itensCurvaAbcDinamica(filtro), getDocumentoEntradaBO().itensCurvaAbcDinamica(filtro) });
	}

	public PedidoBO<Pedido> getPedidoBO() {
		// Injected collaborators are required. The getter fails with ConfigurationException
		// instead of returning null when wiring is missing.
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}

		return pedidoBO;
	}

	@Resource(name = "pedidoBO")
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (this.documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}

		return this.documentoEntradaBO;
	}

	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public CalculoEstoquePrecoService getCalculoEstoquePrecoService() {
		// Only called when the cache is rebuilt, so a missing service surfaces on the first
		// search, not at startup.
		if (this.calculoEstoquePrecoService == null) {
			throw new ConfigurationException("Serviço de cálculo de estoque de preço não informado.");
		}

		return this.calculoEstoquePrecoService;
	}

	@Resource(name = "calculoEstoquePrecoService")
	public void setCalculoEstoquePrecoService(CalculoEstoquePrecoService calculoEstoquePrecoService) {
		this.calculoEstoquePrecoService = calculoEstoquePrecoService;
	}

	public PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> getPedidoDevolucaoEstoqueBO() {
		return this.pedidoDevolucaoEstoqueBO;
	}

	public void setPedidoDevolucaoEstoqueBO(PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueBO) {
		this.pedidoDevolucaoEstoqueBO = pedidoDevolucaoEstoqueBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		return this.produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public CurvaAbcDinamicaFilter getFiltro() {
		return this.filtro;
	}

	public void setFiltro(CurvaAbcDinamicaFilter filtro) {
		this.filtro = filtro;
	}
}
