/*
 * Tests the product ranking service: building its default filter from configuration, and turning
 * ABC curve rows into per-product A/B/C rankings. Every collaborator is a jMock mock. ProdutoBO
 * and FlushingBO are merged into one proxy so the service can both update rankings and flush
 * through the same reference. tearDown asserts that the mockery is satisfied, so each oneOf
 * expectation must actually happen. This covers the ranking updates, the single flush and each
 * configuration setter.
 */
package com.ats.venda.service.consulta.curvaabc.test;

import com.ats.basico.config.parameter.RankingProdutoConfigurationService;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;
import com.ats.venda.service.consulta.curvaabc.impl.RankingProdutoServiceImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import net.sf.cglib.proxy.Mixin;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RankingProdutoServiceTest extends TestCase {

	private Mockery mockery;
	private RankingProdutoServiceImpl service;
	private RankingProdutoConfigurationService configurationService;
	private AcessoService<Permissao> acessoService;
	private CurvaAbcDinamicaService curvaAbcDinamicaService;
	private ProdutoBO<Produto> produtoBO;
	/**
	 * Mocked on its own only so it can be mixed into the product BO proxy handed to the service.
	 */
	private FlushingBO flushingBO;
	
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		service = new RankingProdutoServiceImpl();
		configurationService = mockery.mock(RankingProdutoConfigurationService.class);
		acessoService = mockery.mock(AcessoService.class);
		curvaAbcDinamicaService = mockery.mock(CurvaAbcDinamicaService.class);
		produtoBO = mockery.mock(ProdutoBO.class);
		flushingBO = mockery.mock(FlushingBO.class);
		
		service.setConfigurationService(configurationService);
		service.setAcessoService(acessoService);
		service.setCurvaAbcDinamicaService(curvaAbcDinamicaService);
		// cglib Mixin builds one object that implements the interfaces of both mocks and forwards
		// each call to the mock that owns the method. The cast to ProdutoBO relies on that.
		service.setProdutoBO((ProdutoBO) Mixin.create(new Object[] {produtoBO, flushingBO}));
	}
	
	/**
	 * Without this check, a oneOf expectation that was never invoked would go unnoticed and the
	 * test would pass silently.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Configuration supplies MARKUP and the doubles 80 and 90. The filter must expose these as the
	 * enum and as BigDecimals with two decimals.
	 */
	public void testCriaFiltro() {
		mockery.checking(new Expectations() {{
			oneOf(configurationService).getValorConsiderado();
			will(returnValue(ValorConsideradoRanking.MARKUP));
			
			oneOf(configurationService).getLimiteA();
			will(returnValue(80d));
			
			oneOf(configurationService).getLimiteB();
			will(returnValue(90d));
		}});
		
		RankingProdutoFilter filtro = service.criaFiltro();
		assertNotNull(filtro);
		assertNotNull(filtro.getPeriodo());
		assertEquals(ValorConsideradoRanking.MARKUP, filtro.getValorConsiderado());
		// assertEquals on BigDecimal compares scale too, so the limits must carry exactly two
		// decimal places ("80.00"), not "80" or "80.0".
		assertEquals(new BigDecimal("80.00"), filtro.getLimiteA());
		assertEquals(new BigDecimal("90.00"), filtro.getLimiteB());
	}
	
	/**
	 * Seven products exist but only five have ABC rows. With limits 80 and 90 applied to the
	 * cumulative percentage, 40 and 80 fall in A, 85 and 90 in B, and 91 falls in C. Products
	 * without sales also end up in C.
	 */
	public void testAtualizaRanking() {
		final Map<Long, Produto> produtos = new LinkedHashMap<Long, Produto>();
		// LinkedHashMap keeps ids 1 to 7 in insertion order, and buscaTodos returns the values in
		// that order.
		for (long i = 1; i <= 7; i++) {
			Produto produto = new Produto();
			produto.setId(i);
			produtos.put(i, produto);
		}
		
		// Arguments are id, sequence, total sales, share and cumulative share. The boundary rows
		// (80 and 90) show that a limit is inclusive for its own class.
		final List<DadoCurvaAbcDinamica> dadosAbc = CollectionUtil.listOf(
				criaDadoAbc(1L, 1, 4000d, 40d, 40d),
				criaDadoAbc(2L, 2, 4000d, 40d, 80d),
				criaDadoAbc(3L, 3, 500d, 5d, 85d),
				criaDadoAbc(4L, 4, 500d, 5d, 90d),
				criaDadoAbc(5L, 5, 100d, 1d, 91d)
		);
		
		mockery.checking(new Expectations() {{
			oneOf(curvaAbcDinamicaService).busca(with(any(SearchFilter.class)));
			will(returnValue(PaginatorUtil.paginate(dadosAbc)));
			
			oneOf(produtoBO).buscaTodos();
			will(returnValue(produtos.values()));
			
			//Produto, ranking, posicao na faixa, valor considerado, valor, percentual
			oneOf(produtoBO).atualizaRanking(produtos.get(1L), TipoRankingProduto.A, 1, ValorConsideradoRanking.VENDA, new BigDecimal("4000.00"), new BigDecimal("40.00"));
			// The position restarts within each class: product 2 is second in A, product 3 is
			// first in B and product 5 is first in C.
			oneOf(produtoBO).atualizaRanking(produtos.get(2L), TipoRankingProduto.A, 2, ValorConsideradoRanking.VENDA, new BigDecimal("4000.00"), new BigDecimal("40.00"));
			oneOf(produtoBO).atualizaRanking(produtos.get(3L), TipoRankingProduto.B, 1, ValorConsideradoRanking.VENDA, new BigDecimal("500.00"), new BigDecimal("5.00"));
			oneOf(produtoBO).atualizaRanking(produtos.get(4L), TipoRankingProduto.B, 2, ValorConsideradoRanking.VENDA, new BigDecimal("500.00"), new BigDecimal("5.00"));
			oneOf(produtoBO).atualizaRanking(produtos.get(5L), TipoRankingProduto.C, 1, ValorConsideradoRanking.VENDA, new BigDecimal("100.00"), new BigDecimal("1.00"));
			// Products 6 and 7 have no ABC row, so they are ranked C after product 5 at positions
			// 2 and 3, with zero value and zero percentage.
			oneOf(produtoBO).atualizaRanking(produtos.get(6L), TipoRankingProduto.C, 2, ValorConsideradoRanking.VENDA, new BigDecimal("0.00"), new BigDecimal("0.00"));
			oneOf(produtoBO).atualizaRanking(produtos.get(7L), TipoRankingProduto.C, 3, ValorConsideradoRanking.VENDA, new BigDecimal("0.00"), new BigDecimal("0.00"));
		
			// Exactly one flush is expected, after the ranking updates, through the FlushingBO
			// half of the mixin.
			oneOf(flushingBO).flush();
			
			// The filter's choices are saved back to configuration. The limits are expected as
			// doubles, although the filter held them as BigDecimal "80.0" and "90.0".
			oneOf(configurationService).setValorConsiderado(ValorConsideradoRanking.VENDA);
			oneOf(configurationService).setLimiteA(80d);
			oneOf(configurationService).setLimiteB(90d);
			
			oneOf(acessoService).getUsuario();
			will(returnValue(new Usuario()));
			
			// Only non-null values are required for the classifying user and timestamp, because
			// the service takes these from acessoService and its own clock.
			oneOf(configurationService).setUsuarioClassificacao(with(aNonNull(Usuario.class)));
			oneOf(configurationService).setDataHoraClassificacao(with(aNonNull(Date.class)));
			// The classification period is saved exactly as given in the filter: November 2013.
			oneOf(configurationService).setDataInicio(DateUtil.stringParaData("01/11/2013"));
			oneOf(configurationService).setDataFinal(DateUtil.stringParaData("30/11/2013"));
		}});
		
		RankingProdutoFilter filtro = new RankingProdutoFilter();
		filtro.getPeriodo().setDataInicio(DateUtil.stringParaData("01/11/2013"));
		filtro.getPeriodo().setDataFinal(DateUtil.stringParaData("30/11/2013"));
		filtro.setValorConsiderado(ValorConsideradoRanking.VENDA);
		filtro.setLimiteA(new BigDecimal("80.0"));
		filtro.setLimiteB(new BigDecimal("90.0"));
		
		service.atualizaRanking(filtro);
	}

	/**
	 * Builds one ABC row keyed by product id. The money value goes through BigDecimalUtil.currency
	 * and the shares through BigDecimalUtil.percent, so they match the two-decimal values expected
	 * in atualizaRanking.
	 */
	private DadoCurvaAbcDinamica criaDadoAbc(long idProduto, int sequencial, double totalVenda, double percVenda, double percAcum) {
		DadoCurvaAbcDinamica dado = new DadoCurvaAbcDinamica();
		dado.setId(idProduto);
		dado.setNumeroSequencial(sequencial);
		dado.setTotalVenda(BigDecimalUtil.currency(Double.valueOf(totalVenda)));
		dado.setPercentualVenda(BigDecimalUtil.percent(Double.valueOf(percVenda)));
		dado.setPercentualAcumulado(BigDecimalUtil.percent(Double.valueOf(percAcum)));
		return dado;
	} 
}
