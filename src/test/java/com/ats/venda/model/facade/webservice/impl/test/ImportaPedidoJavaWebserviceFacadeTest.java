/*
 * Drives ImportaPedidoJavaWebserviceFacadeImpl with mocked BOs. The first test feeds four products
 * that share an 18% ECF rate and a 100% base but differ in tax situation. It checks the rate, ECF
 * rate, base and substitution flag produced for each. The second test looks up a service by code
 * for branch "01" and checks that its unit's fraction permission and its manufacturer reference
 * reach the ECF data.
 */
package com.ats.venda.model.facade.webservice.impl.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.venda.model.facade.webservice.impl.ImportaPedidoJavaWebserviceFacadeImpl;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Sincronização de produtos com o PDV: a situação tributária do ICMS de cada produto decide a
 * alíquota, a base e o indicador de substituição tributária enviados ao ECF.
 */
public class ImportaPedidoJavaWebserviceFacadeTest extends TestCase {

	/**
	 * Every product built here has the same ICMS values, so any difference in the output comes
	 * from the situation argument. The id is used for the product, its tax record and the code "P"
	 * + id.
	 */
	private Produto produto(long id, SituacaoTributaria situacao) {
		ICMS icmsEcf = new ICMS();
		icmsEcf.setAliquota(new BigDecimal("18"));
		icmsEcf.setBasePerc(new BigDecimal("100"));
		ImpostoProduto imposto = new ImpostoProduto();
		imposto.setId(id);
		imposto.setSituacaoTributaria(situacao);
		imposto.setAliqIcmsEcf(icmsEcf);
		Produto produto = new Produto();
		produto.setId(id);
		produto.setCodigo("P" + id);
		produto.setPrecos(new ArrayList<TabelaPrecoItem>());
		produto.setImposto(imposto);
		return produto;
	}

	@SuppressWarnings("unchecked")
	public void testSituacaoTributariaDoProduto() throws Exception {
		Mockery mockery = new Mockery();
		final ItemBO<Item> itemBO = mockery.mock(ItemBO.class);
		final ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO = mockery.mock(ImpostoProdutoBO.class);
		mockery.checking(new Expectations() {{
			// Expected exactly once, for any date, with the 0L passed to
			// sincronizaDadosProdutosJava below and the Produto class.
			oneOf(itemBO).getItensParaSincronizacaoECF(with(any(Date.class)), with(equal(0L)), with(equal(Produto.class)));
			will(returnValue(Arrays.<Item>asList(produto(1, SituacaoTributaria.TRIBUTADO), produto(2, SituacaoTributaria.ISENTO),
					produto(3, SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA), produto(4, SituacaoTributaria.NAO_TRIBUTADO))));
			// An empty map of tax profiles keyed by id.
			allowing(impostoProdutoBO).mapaPerfilImpostoProduto();
			will(returnValue(new HashMap<Long, ImpostoProduto>()));
		}});
		ImportaPedidoJavaWebserviceFacadeImpl<DadosPedidoJavaImportacaoECF> facade = new ImportaPedidoJavaWebserviceFacadeImpl<DadosPedidoJavaImportacaoECF>();
		facade.setItemBO(itemBO);
		facade.setImpostoProdutoBO(impostoProdutoBO);

		// The output array is expected in the same order as the mocked item list.
		DadosProdutoJavaSincronizacaoECF[] dados = facade.sincronizaDadosProdutosJava(null, 0L).getProdutos();

		mockery.assertIsSatisfied();
		assertEquals(4, dados.length);
		// Worked rows: TRIBUTADO keeps 18, 18 and base 100. ISENTO zeroes both rates but keeps
		// base 100. SUBSTITUICAO_TRIBUTARIA zeroes all three and sets S. NAO_TRIBUTADO zeroes all
		// three and sets N.
		assertIcms(dados[0], 18.0, 18.0, 100.0, "N");
		assertIcms(dados[1], 0.0, 0.0, 100.0, "N");
		assertIcms(dados[2], 0.0, 0.0, 0.0, "S");
		assertIcms(dados[3], 0.0, 0.0, 0.0, "N");
	}

	/**
	 * The fraction flag and the manufacturer reference are filled for every item, so a service
	 * carries them to the ECF as a product does.
	 */
	@SuppressWarnings("unchecked")
	public void testServicoLevaFracionadoEReferenciaFabricante() throws Exception {
		Mockery mockery = new Mockery();
		final FilialBO<Filial> filialBO = mockery.mock(FilialBO.class);
		final ServicoBO<Servico> servicoBO = mockery.mock(ServicoBO.class);
		final Filial filial = new Filial();
		filial.setId(1L);
		Unidade unidade = new Unidade();
		unidade.setUnidade("HR");
		unidade.setPermiteQtdeFracionada(true);
		final Servico servico = new Servico();
		servico.setId(2L);
		servico.setCodigo("S2");
		servico.setReferenciaFabricante("FAB2");
		servico.setPrecos(new ArrayList<TabelaPrecoItem>());
		servico.setUnidade(new UnidadeItem());
		// The unit's permiteQtdeFracionada set to true is what the test expects to become
		// fracionado "S".
		servico.getUnidade().setUnidade(unidade);
		mockery.checking(new Expectations() {{
			// The branch can be reached both by code "01" and by id 1, and both return the same
			// object.
			allowing(filialBO).buscaPeloCodigo("01"); will(returnValue(filial));
			allowing(filialBO).buscaPeloId(1L); will(returnValue(filial));
			allowing(servicoBO).buscaPeloCodigo("S2"); will(returnValue(servico));
		}});
		ImportaPedidoJavaWebserviceFacadeImpl<DadosPedidoJavaImportacaoECF> facade = new ImportaPedidoJavaWebserviceFacadeImpl<DadosPedidoJavaImportacaoECF>();
		facade.setFilialBO(filialBO);
		facade.setServicoBO(servicoBO);

		DadosServicoJavaSincronizacaoECF dados = facade.buscaDadosServico("S2", "01");

		assertEquals("S", dados.getFracionado());
		assertEquals("FAB2", dados.getReferenciaFabricante());
	}

	/**
	 * Each check uses the product code, such as P2, as its failure message, so the failing row is
	 * named.
	 */
	private void assertIcms(DadosProdutoJavaSincronizacaoECF dados, double aliq, double aliqEcf, double base, String substituicao) {
		assertEquals(dados.getCodigo(), Double.valueOf(aliq), dados.getAliqICMS());
		assertEquals(dados.getCodigo(), Double.valueOf(aliqEcf), dados.getAliqICMSECF());
		assertEquals(dados.getCodigo(), Double.valueOf(base), dados.getBaseICMS());
		assertEquals(dados.getCodigo(), substituicao, dados.getSituacaoTrib());
	}
}
