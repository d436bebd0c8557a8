/*
 * Builds a purchase-suggestion tree from stock and sales data, regroups it on request, and turns
 * selected products into a purchase quotation. listaDadosSugestao writes the year-month sales
 * periods into the filter, loads per-grade rows through the product BO and looks up each
 * product/grade's largest sold quantity over the averaging window. It then sums grade rows into
 * one product node per code and groups products by the chosen key into a paginated tree of group,
 * product and grade. reagrupa flattens an existing tree back to product nodes and reruns the same
 * grouping. geraCotacaoCompras batch-loads products and grades and builds one quotation item per
 * positive suggested quantity.
 */
package com.ats.compra.model.facade.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.facade.ConsultaSugestaoCompraFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.ConsultaVendasProdutoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsultaSugestaoCompraFacadeImpl<Pojo extends EstoqueMinMaxAuxiliar, 
	   										  MestreAgrup extends MestreAgrupadoSugestaoCompra, 
	   										  MestreProd extends MestreProdutoSugestaoCompra, 
	   										  Detalhe extends DetalheSugestaoCompra, 
	   										  Filter extends ConsultaSugestaoCompraFilter>
												  implements ConsultaSugestaoCompraFacade<Pojo, MestreAgrup, MestreProd, Detalhe, Filter>{

	private static final long serialVersionUID = -3380432581219888413L;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private SubGrupoBO<SubGrupo> subGrupoBO;
	private ProdutoBO<Produto> produtoBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ConsultaVendasProdutoBO<DoctoPedidoDevolucao> consultaVendasProdutoBO;
	
	
	//*********************************************************************************
	//*///								 LISTAGENS
	//*********************************************************************************
	@Override
	public Paginator<Pojo> listaDadosEstoque(Filter filtro) {
		// The BO runs the whole query; the result is only wrapped in a paginator, with a raw cast
		// because the list holds the base EstoqueMinMaxAuxiliar type rather than Pojo.
		List<EstoqueMinMaxAuxiliar> lista = getProdutoBO().listaResultadosEstoqueMinMax(filtro);
		
		return (Paginator) PaginatorUtil.paginate(lista);
	}
	
	/**
	 * Returns a page of group nodes, each holding product nodes, each holding grade details. The
	 * periods must be written into the filter before the filter is passed to the base query.
	 */
	@Override
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> listaDadosSugestao(Filter filtro) {
		//Se for "0" ou "NÃO", retorna lista vazia 
		if(NullUtil.integerNotNull(filtro.getCompraXDias()).compareTo(0) <= 0) {
			// A null compraXDias becomes 0 through integerNotNull, so null also returns an empty
			// page without running any query.
			return PaginatorUtil.paginate(new ArrayList<>());
		}
		
		//Gera os periodos (ANO-MES) de vendas no filtro
		gerarPeriodosVendas(filtro);
		
		//Consulta Base
		List<SugestaoCompraAuxiliar> lista = getProdutoBO().listaResultadosSugestaoCompra(filtro);
		
		//Monta Map com a Maior Quantidade Vendida de cada Produto/Grade 
		Map<String, Double> maiorVenda = montaMapQuantidadeVendida(filtro.getMediaXMeses());
		
		//Itera sobre a lista e soma o agrupamento
		boolean todosSemSugestao = true;
		// Keyed by product code in first-seen order, so grade rows of one product are merged even
		// when the query does not return them next to each other.
		Map<String, MestreDetalhe<MestreProd, Detalhe>> agrupamentoProduto = new LinkedHashMap<>();
		for(SugestaoCompraAuxiliar aux : lista) {
			if(!agrupamentoProduto.containsKey(aux.getCodigo()))
				agrupamentoProduto.put(aux.getCodigo(), criaMestreDetalheProd(aux));
			
			
			//Cria o Pojo de Saida (Detalhe) e soma os valores
			DetalheSugestaoCompra detalhe = new DetalheSugestaoCompra();
			// The grade key is stored as the detail code; geraCotacaoCompras later casts it back
			// to Long to look up the RelacionamentoGrade.
			detalhe.setCodigo(aux.getChaveGrade());	
			detalhe.setDescricao(aux.getDescricaoGrade());	
			detalhe.setEstoqueAtual(aux.getEstoqueAtual());
			detalhe.setQuantidadeOC(aux.getQuantidadeOC());
			detalhe.setUltimaEntrada(aux.getUltimaEntrada());
			// The key has the same format montaMapQuantidadeVendida builds, e.g. item "123" with
			// grade 45 gives "123 - 45"; with no sales in the window the lookup yields null.
			detalhe.setMaiorVenda(maiorVenda.get(geraChaveItemGrade(aux.getCodigo(), aux.getChaveGrade())));
			
			
			//Soma os Totalizadores do Produto (Mestre)
			final MestreProdutoSugestaoCompra mestreProd = (MestreProdutoSugestaoCompra)agrupamentoProduto.get(aux.getCodigo()).getMestre();
			mestreProd.setEstoqueAtual(mestreProd.getEstoqueAtual() + detalhe.getEstoqueAtual());
			mestreProd.setQuantidadeOC(mestreProd.getQuantidadeOC() + detalhe.getQuantidadeOC());
			
			//Pega a Ultima Entrada
			if(detalhe.getUltimaEntrada().compareTo(mestreProd.getUltimaEntrada()) > 0)
				mestreProd.setUltimaEntrada(aux.getUltimaEntrada());
			
			//Pega a Maior Venda
			if(NullUtil.doubleNotNull(detalhe.getMaiorVenda()).compareTo(NullUtil.doubleNotNull(mestreProd.getMaiorVenda())) > 0)
				mestreProd.setMaiorVenda(detalhe.getMaiorVenda());
			
			//Soma Vendas Para Cada ANO-MES
			for(AnoMes anoMes : aux.getVendaPeriodo().keySet()) {
				// A month with a null value counts as zero sales.
				double vendas = NullUtil.doubleNotNull(aux.getVendaPeriodo().get(anoMes));
				
				// Each month's sales go both to the grade and to its product, so a product's
				// monthly figure is the sum over its grades.
				somaVendaPeriodo(detalhe, anoMes, vendas);
				somaVendaPeriodo(mestreProd, anoMes, vendas);
			}
			
			//Venda Esperada
			detalhe.setVendaEsperada(calculaVendaEsperada(detalhe.getVendaMedia(), aux.getDecimaisUnidade(), filtro.getCompraXDias()));
			
			// Product expected sales and suggestion value are sums over grades, read after the
			// detail's expected sales has been set.
			mestreProd.setVendaEsperada(mestreProd.getVendaEsperada() + detalhe.getVendaEsperada());
			mestreProd.setValorSugestao(mestreProd.getValorSugestao() + detalhe.getValorSugestao());
			
			//Se nao existir sugestao para nenhum item, devera exibir uma mensagem para o usuario
			if(detalhe.getQtdSugerida() > 0) 
				todosSemSugestao = false;
			
			//Caso seja com grade, salva o detalhe. Caso contrario mantem o mestre com o mesmo codigo do produto.
			if(aux.getUsaGrade())
				agrupamentoProduto.get(aux.getCodigo()).getDetalhes().add((Detalhe) detalhe);
		} // end For Principal
		
		// The message appears only when rows exist but no grade has a positive suggested quantity;
		// an empty result returns an empty tree without a message.
		if(todosSemSugestao && !NullUtil.isEmpty(lista))
			getMessageService().info("N\u00e3o existe sugest\u00e3o de compras para os itens filtrados.");		
		
		//Monta a Arvore de Saida (Agrupado -> Produto -> Grade)
		return montaAgrupamento(new ArrayList<>(agrupamentoProduto.values()), filtro.getAgrupamento());
	}
	
	/**
	 * Adds to the month's running total, treating a missing month as zero: 3 already stored plus 2
	 * gives 5.
	 */
	private void somaVendaPeriodo(DetalheSugestaoCompra obj, AnoMes anoMes, double vendas) {
		double vendasAtual = NullUtil.doubleNotNull(obj.getVendaPeriodo().get(anoMes));
		obj.getVendaPeriodo().put(anoMes, vendasAtual + vendas);
	}
	
	/**
	 * Scales the monthly average to the suggestion period using a 30-day month: an average of 12
	 * over 45 days gives 12 * 45 / 30 = 18.0, then rounded to the unit's decimals.
	 */
	private double calculaVendaEsperada(Double vendaMedia, DecimaisUnidade decimaisUnidade, Integer diasSugestao) {
		double valor = (NullUtil.doubleNotNull(vendaMedia) * NullUtil.integerNotNull(diasSugestao)) / 30.0;
		return fixaDecimais(valor, decimaisUnidade);
	}
	
	/**
	 * Rounds HALF_UP to the unit's decimal count, or to a whole number when no unit is given: 2.5
	 * with no unit gives 3.0, and 1.234 with two decimals gives 1.23.
	 */
	private double fixaDecimais(Number number, DecimaisUnidade decimaisUnidade) {
		return BigDecimalUtil.currency(number).setScale(decimaisUnidade != null ? decimaisUnidade.getQuantidade() : 0, 
														RoundingMode.HALF_UP).doubleValue();
	}
	
	/**
	 * Maps each item/grade key to the largest single quantity among the returned entries, not
	 * their sum: entries of 4, 10 and 7 for one key keep 10.
	 */
	private Map<String, Double> montaMapQuantidadeVendida(Integer meses) {
		Map<String, Double> map = new HashMap<>();
		Date dataFinal = DateUtil.getFinalMes(DateUtil.getDataAtual());
		// The window runs from the first day of the month meses - 1 months back to the last day of
		// the current month, which is meses calendar months. meses is unboxed, so it must not be
		// null.
		Date dataInicial = DateUtil.getInicioMes(DateUtil.incrementaMes(dataFinal, (meses - 1) * -1));
		
		List<QuantidadeItemDoctoAuxiliar> qtdVendidas = getConsultaVendasProdutoBO().quantidadeItemPorDocto(dataInicial, dataFinal);
		for(QuantidadeItemDoctoAuxiliar aux : qtdVendidas) {
			String chave = geraChaveItemGrade(aux.getCodigoItem(), aux.getIdRelacionamentoGrade()); 
			double qtdAtual = NullUtil.doubleNotNull(map.get(chave));
			
			// getQuantidade is unboxed here, so an entry with a null quantity would throw.
			map.put(chave, qtdAtual < aux.getQuantidade().doubleValue() ? aux.getQuantidade().doubleValue() : qtdAtual);
		}
		
		return map;
	}
	
	/**
	 * Joins the item code and grade id with " - ", e.g. "ABC" and 7 give "ABC - 7"; null parts are
	 * replaced through NullUtil first.
	 */
	private String geraChaveItemGrade(String codItem, Long idGrade) {
		return new StringBuilder(NullUtil.stringNotNull(codItem)) 
				.append(" - ")
				.append(NullUtil.longNotNull(idGrade).toString())
				.toString();
	}

	/**
	 * A group node takes its description from the group's value, and its suggestion total starts
	 * at 0.0 so montaAgrupamento can add product values to it.
	 */
	private MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> criaMestreDetalheAgrup(ChaveValor<String, String> agrup) {
		MestreAgrupadoSugestaoCompra mestre = new MestreAgrupadoSugestaoCompra();
		mestre.setDescricao(agrup.getValor());
		mestre.setValorSugestao(0.0);
		
		MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> mestreDetalhe = new MestreDetalhe();
		mestreDetalhe.setMestre((MestreAgrup) mestre);
		mestreDetalhe.setDetalhes(new ArrayList<>());
		
		return mestreDetalhe;
	}
	
	/**
	 * The product node copies code, description, unit and grouping data from the first row seen
	 * for that code; its numeric totals start at zero for accumulation.
	 */
	private MestreDetalhe<MestreProd, Detalhe> criaMestreDetalheProd(SugestaoCompraAuxiliar aux) {
		MestreProdutoSugestaoCompra mestre = new MestreProdutoSugestaoCompra();
		mestre.setCodigo(aux.getCodigo());
		mestre.setDescricao(aux.getDescricao());
		mestre.setUnidade(aux.getUnidade());
		mestre.setEstoqueAtual(0.0);
		mestre.setQuantidadeOC(0.0);
		mestre.setUltimaEntrada(BigDecimal.ZERO);
		mestre.setVendaEsperada(0.0);
		mestre.setValorSugestao(0.0);
		mestre.setDadosAgrupamento(aux.getDadosAgrupamento());
		
		
		MestreDetalhe<MestreProd, Detalhe> mestreDetalhe = new MestreDetalhe();
		mestreDetalhe.setMestre((MestreProd) mestre);
		mestreDetalhe.setDetalhes(new ArrayList<>());
		
		return mestreDetalhe;
	}
	
	/**
	 * Groups product nodes by the key stored for the requested grouping; groups keep first-seen
	 * order and each group's suggestion value is the sum of its products'.
	 */
	private Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> montaAgrupamento(List<MestreDetalhe<MestreProd, Detalhe>> agruProdList, SugestaoCompraAgrupamento agrupamento) {
		Map<String, MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> agrupado = new LinkedHashMap<>();
		
		for(MestreDetalhe<MestreProd, Detalhe> mestreDetalhe : agruProdList) {
			// A product without an entry for this grouping, or with null parts, falls into the
			// shared fallback bucket built by processaChave.
			ChaveValor agrupVO = (ChaveValor) mestreDetalhe.getMestre().getDadosAgrupamento().get(agrupamento);
			ChaveValor<String, String> agrup = processaChave(agrupVO);
			
			if(!agrupado.containsKey(agrup.getChave()))
				agrupado.put(agrup.getChave(), criaMestreDetalheAgrup(agrup));
			
			
			MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> mestreAgrup = agrupado.get(agrup.getChave());
			
			//Soma o Valor do Agrupamento
			mestreAgrup.getMestre().setValorSugestao(mestreAgrup.getMestre().getValorSugestao() + mestreDetalhe.getMestre().getValorSugestao());
			
			//Salva A Lista de Produtos em Cada Agrupamento
			mestreAgrup.getDetalhes().add(mestreDetalhe);
		}
		
		List<?> retorno = new ArrayList<>(agrupado.values());// Object Generico para evitar casting com o generics.
		return (Paginator) PaginatorUtil.paginate(retorno);
	}
	
	/**
	 * Reuses the existing product nodes as they are, so product totals are not recomputed; only
	 * the group level is rebuilt.
	 */
	@Override
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> reagrupa(List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> agrupado, 
																							  SugestaoCompraAgrupamento novoAgrupamento) {
		List<MestreDetalhe<MestreProd, Detalhe>> desagrupado = new ArrayList<>();
		
		for(MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> mestreDetalhe : agrupado) 
			desagrupado.addAll(mestreDetalhe.getDetalhes());
		
		return montaAgrupamento(desagrupado, novoAgrupamento);
	}
	
	/**
	 * Any exception while reading the key or value, such as a null pair or null part, maps to key
	 * "0" with a placeholder description, so all such products share one group.
	 */
	private ChaveValor<String, String> processaChave(ChaveValor<Object, String> chave) {
		ChaveValorImpl<String, String> chaveProcessada = new ChaveValorImpl<>();
		try {
			chaveProcessada.setChave(chave.getChave().toString());
			chaveProcessada.setValor(chave.getValor().toString());
		} catch(Exception e) {
			chaveProcessada.setChave("0");
			chaveProcessada.setValor("** N\u00c3O AGRUPADO **");
		}
		return chaveProcessada;
	}
	
	/**
	 * Fills the filter with mediaXMeses year-month entries, starting at the current month and
	 * stepping back one month each time, so with 3 it holds this month and the two before it.
	 */
	private void gerarPeriodosVendas(Filter filtro) {
		// Limpa o Array //
		filtro.setPeriodoVendas(null);
		
		Date dataAtual = DateUtil.getDataAtual();
		// mediaXMeses is unboxed in the loop condition, so it must not be null.
		for(int i = 0; i < filtro.getMediaXMeses(); i++) {
			AnoMes anoMes = new AnoMes();
			anoMes.setAno(DateUtil.toCalendar(dataAtual).get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so 1 is added to store months as 1 to 12.
			anoMes.setMes(DateUtil.toCalendar(dataAtual).get(Calendar.MONTH) + 1);
			filtro.getPeriodoVendas().add(anoMes);
			
			dataAtual = DateUtil.incrementaMes(dataAtual, -1);
		}
	}
	
	@Override
	public List<SubGrupo> getSubGrupos(Grupo[] grupos) {
		// A null or empty array returns an empty list without calling the BO.
		if(grupos == null || grupos.length == 0) 
			return new ArrayList<>();
		
		return (List<SubGrupo>) getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(grupos));
	}
	//*********************************************************************************
	//*///						FIM - LISTAGENS
	//*********************************************************************************
	
	
	//*********************************************************************************
	//*///							GERAR COTACAO
	//*********************************************************************************
	@Override
	public CotacaoCompra geraCotacaoCompras(List<MestreDetalhe<MestreProd, Detalhe>> listAgrupProd) {
		//Buscas os Itens e Grades necessarios uma unica vez
		Set<String> codigoItens = new HashSet<>();
		// Collecting codes and ids into sets first allows one batch query for products and one for
		// grades instead of one per row.
		Set<Long> idGrades = new HashSet<>();
		for(MestreDetalhe<MestreProd, Detalhe> mestreDetalhe : listAgrupProd) {
			// Product codes are Strings and detail codes are grade ids (Long), matching how
			// listaDadosSugestao filled them.
			codigoItens.add((String) mestreDetalhe.getMestre().getCodigo());
			
			for(Detalhe detalhe : mestreDetalhe.getDetalhes()) 
				idGrades.add((Long) detalhe.getCodigo());
		}
		
		Map<String, Produto> mapProduto = new HashMap<>();
		if(!codigoItens.isEmpty())
			for(Produto produto : getProdutoBO().buscaPelosCodigos(codigoItens))
				mapProduto.put(produto.getCodigo(), produto);
		
		Map<Long, RelacionamentoGrade> mapGrade = new HashMap<>();
		if(!idGrades.isEmpty())
			for(RelacionamentoGrade grade : getRelacionamentoGradeBO().buscaPorIds(idGrades))
				mapGrade.put(grade.getId(), grade);
		
		//Agora itera sobre a listAgrupProd e cria a cotacao
		List<ItemCotacaoCompra> itens = new ArrayList<>();
		for(MestreDetalhe<MestreProd, Detalhe> mestreDetalhe : listAgrupProd) {
			Produto produto = mapProduto.get(mestreDetalhe.getMestre().getCodigo());
			// Decimals are null when the unit chain is missing, and fixaDecimais then rounds
			// quantities to whole numbers.
			DecimaisUnidade decimais = (produto.getUnidade() != null && produto.getUnidade().getUnidade() != null)
										? produto.getUnidade().getUnidade().getDecimaisUnidade() : null;
			
			//Se nao usa grade, pega o relacionamento grade e adiciona no item.
			if(NullUtil.isEmpty(mestreDetalhe.getDetalhes())) {
				//Pega o Relacionamento Grade (Com isso, usa a primeira grade que tiver no item).
				RelacionamentoGrade relGrade = produto.getRelacionamentosGrade().iterator().next();
				
				Double qtd = NullUtil.doubleNotNull(mestreDetalhe.getMestre().getQtdSugerida()); //Sempre devera ser o Valor gravado no Mestre (Produto)
				// The product-level quantity is rounded to the unit's decimals; addItemCotacao
				// drops it when it is not positive.
				addItemCotacao(itens, produto, relGrade, fixaDecimais(qtd, decimais));
			}
			//Se usa grade, utiliza o detalhe
			else 
				for(Detalhe detalhe : mestreDetalhe.getDetalhes()) {
					// The detail code holds the grade id, so it keys directly into the
					// batch-loaded grade map.
					RelacionamentoGrade relGrade = mapGrade.get(detalhe.getCodigo());
					Double qtd = NullUtil.doubleNotNull(detalhe.getQtdSugerida());
					
					addItemCotacao(itens, produto, relGrade, fixaDecimais(qtd, decimais));
				}
		}
		
		// When no item had a positive quantity the user gets an info message and null is returned,
		// so callers must handle a null quotation.
		if(NullUtil.isEmpty(itens)) {
			getMessageService().info("N\u00e3o existe sugest\u00e3o de compras para estes itens.");
			return null;
		}
		
		// The quotation is dated with the current date and assigned to the branch returned by the
		// access service.
		CotacaoCompra cotacaoCompra = new CotacaoCompra();
		cotacaoCompra.setDataCotacao(DateUtil.getDataAtual());
		cotacaoCompra.setFilial(getAcessoService().getFilial());
		cotacaoCompra.setItensCotacaoCompra(itens);
		
		return cotacaoCompra;
	}
	
	/**
	 * The item is always built but only added when the quantity is positive; the quantity is
	 * unboxed, so it must not be null.
	 */
	private void addItemCotacao(List<ItemCotacaoCompra> itensCC, Item item, RelacionamentoGrade grade, Double quantidade) {
		ItemCotacaoCompra iCotacao = new ItemCotacaoCompra();
		iCotacao.setGrade(grade);
		iCotacao.setItem(item);
		iCotacao.setQuantidade(quantidade);
		iCotacao.setUnidadeItem(item.getUnidade());
		
		if(quantidade > 0) 
			itensCC.add(iCotacao);
	}
	//*********************************************************************************
	//*///						FIM - GERAR COTACAO
	//*********************************************************************************

	
	//*********************************************************************************
	//*///					MÉTODOS NÃO UTILIZADOS
	//*********************************************************************************
	@Override
	public Paginator<Pojo> listaDados(Filter filtro) {
		// Plain listing is not supported by this facade; callers must use listaDadosEstoque or
		// listaDadosSugestao.
		throw new UnsupportedOperationException("M\u00e9todo n\u00e3o implementado.");
	}
	
	public Paginator<Pojo> listaDados(String stringPesquisa) {
		throw new UnsupportedOperationException("M\u00e9todo n\u00e3o implementado.");
	}
	//*********************************************************************************
	//*///									GETTERS/SETTERS
	//*********************************************************************************
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		// Each collaborator is injected by its setter, and each getter fails at once with
		// ConfigurationException when the setter was never called.
		if(subGrupoBO == null)
			throw new ConfigurationException("SubGrupoBO n\u00e3o foi configurado.");
		return subGrupoBO;
	}
	
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if(produtoBO == null)
			throw new ConfigurationException("ProdutoBO n\u00e3o foi configurado.");
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if(relacionamentoGradeBO == null)
			throw new ConfigurationException("RelacionamentoGradeBO n\u00e3o foi configurado.");
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}
	
	public ConsultaVendasProdutoBO<DoctoPedidoDevolucao> getConsultaVendasProdutoBO() {
		if(consultaVendasProdutoBO == null)
			throw new ConfigurationException("ConsultaVendasProdutoBO n\u00e3o foi configurado.");
		
		return consultaVendasProdutoBO;
	}

	public void setConsultaVendasProdutoBO(ConsultaVendasProdutoBO<DoctoPedidoDevolucao> consultaVendasProdutoBO) {
		this.consultaVendasProdutoBO = consultaVendasProdutoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("AcessoService n\u00e3o foi configurado.");
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMessageService() {
		if(messageService == null)
			throw new ConfigurationException("MessageService n\u00e3o foi configurado.");
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	} 
}
