/*
 * JUnit 3 tests for the stock position service, each building input rows by hand or from an XML
 * resource and then checking the quantity, value and price totals the service computes. A fresh
 * service instance is made before every test method, so no test sees state left by another. The
 * grouping tests pass an empty result list and read the groups the service appends to it. The last
 * test chains produtosAgrupados into semAgrupamento, showing the order in which those two calls
 * are meant to be used.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GradePosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.service.impl.ConsultaPosicaoEstoqueServiceImpl;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The self-bounded type parameter only lets the service's generic methods be typed here; JUnit
 * creates the class without a type argument, so it is erased at runtime.
 */
public class ConsultaPosicaoEstoqueServiceTest<Detalhamento extends MestreDetalhe<MestrePosicaoEstoque, Detalhamento>> extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(ConsultaPosicaoEstoqueServiceTest.class);
	
	private ConsultaPosicaoEstoqueServiceImpl<Detalhamento> consulta;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// JUnit 3 runs setUp before each test method, so every test gets its own service object.
		consulta = new ConsultaPosicaoEstoqueServiceImpl<Detalhamento>();
	}
	
	public void testCalculaEstoqueQtdeValor() {
		MestrePosicaoEstoque mestre;
		ConsultaPosicaoEstoqueAux detalhe1, detalhe2;
		List<ConsultaPosicaoEstoqueAux> dados;
		
		mestre = new MestrePosicaoEstoque();
		mestre.setChave(123);
		mestre.setDescricao("Teste");
		dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		
		detalhe1 = new ConsultaPosicaoEstoqueAux();
		detalhe1.setPrecoUnitario(100D);
		detalhe1.setQuantidade(5D);
		dados.add(detalhe1);
		
		detalhe2 = new ConsultaPosicaoEstoqueAux();
		detalhe2.setPrecoUnitario(15D);
		detalhe2.setQuantidade(2D);
		dados.add(detalhe2);
		
		// The service writes its totals onto mestre, which is why the assertions read from mestre
		// rather than from a return value.
		consulta.calculaEstoqueQtdeValor(dados, mestre);
		
		// Verifica Quantidade
		assertEquals(new BigDecimal(5 + 2), mestre.getQuantidadeEstoque());
		// Verifica Valor
		assertEquals(new BigDecimal((100 * 5) + (15 * 2)), mestre.getValorEstoque());
	}
	
	public void testAgrupamentoPorMarca() {
		List<Detalhamento> mestrePrincipal;
		ConsultaPosicaoEstoqueFilter filtro;
		ConsultaPosicaoEstoqueAux detalhe1, detalhe2;
		List<ConsultaPosicaoEstoqueAux> dados;
		
		mestrePrincipal = new ArrayList<Detalhamento>();
		filtro = new ConsultaPosicaoEstoqueFilter();
		dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		
		detalhe1 = new ConsultaPosicaoEstoqueAux();
		detalhe1.setIdMarca(new Long(123));
		detalhe1.setNomeMarca("TESTE");
		detalhe1.setPrecoUnitario(100D);
		detalhe1.setQuantidade(5D);
		detalhe1.setUnidade(new UnidadeItem());
		dados.add(detalhe1);
		
		detalhe2 = new ConsultaPosicaoEstoqueAux();
		// Both rows share brand id 123, so the first group must carry the summed totals of both
		// rows.
		detalhe2.setIdMarca(new Long(123));
		detalhe2.setNomeMarca("TESTE");
		detalhe2.setPrecoUnitario(15D);
		detalhe2.setQuantidade(2D);
		detalhe2.setUnidade(new UnidadeItem());
		dados.add(detalhe2);
		
		// The service appends groups to mestrePrincipal; an empty list would make
		// iterator().next() below throw.
		consulta.agrupamentoPorMarca(mestrePrincipal, dados, filtro);
		
		Detalhamento mestre = mestrePrincipal.iterator().next();
		assertEquals(new BigDecimal(5 + 2), mestre.getMestre().getQuantidadeEstoque());
		assertEquals(new BigDecimal((100 * 5) + (15 * 2)), mestre.getMestre().getValorEstoque());
		
		assertEquals(detalhe1.getIdMarca(), mestre.getMestre().getChave());
		assertEquals(detalhe1.getNomeMarca(), mestre.getMestre().getDescricao());
		
	}
	
	public void testAgrupamentoPorFabricante() {
		List<Detalhamento> mestrePrincipal;
		ConsultaPosicaoEstoqueFilter filtro;
		ConsultaPosicaoEstoqueAux detalhe1, detalhe2;
		List<ConsultaPosicaoEstoqueAux> dados;
		
		mestrePrincipal = new ArrayList<Detalhamento>();
		filtro = new ConsultaPosicaoEstoqueFilter();
		dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		
		detalhe1 = new ConsultaPosicaoEstoqueAux();
		detalhe1.setIdFabricante(new Long(456));
		detalhe1.setNomeFabricante("TESTE");
		detalhe1.setPrecoUnitario(100D);
		detalhe1.setQuantidade(5D);
		detalhe1.setUnidade(new UnidadeItem());
		dados.add(detalhe1);
		
		detalhe2 = new ConsultaPosicaoEstoqueAux();
		// Same scenario as the brand test, but the rows share manufacturer id 456 instead.
		detalhe2.setIdFabricante(new Long(456));
		detalhe2.setNomeFabricante("TESTE");
		detalhe2.setPrecoUnitario(15D);
		detalhe2.setQuantidade(2D);
		detalhe2.setUnidade(new UnidadeItem());
		dados.add(detalhe2);
		
		consulta.agrupamentoPorFabricante(mestrePrincipal, dados, filtro);
		
		Detalhamento mestre = mestrePrincipal.iterator().next();
		assertEquals(new BigDecimal(5 + 2), mestre.getMestre().getQuantidadeEstoque());
		assertEquals(new BigDecimal((100 * 5) + (15 * 2)), mestre.getMestre().getValorEstoque());
		
		assertEquals(detalhe1.getIdFabricante(), mestre.getMestre().getChave());
		assertEquals(detalhe1.getNomeFabricante(), mestre.getMestre().getDescricao());
		
	}
	
	public void testQuantidadeGrades(){
		
		// This starting value is overwritten by the service call and never checked.
		Double quantidadeProduto = 0D;

		List<GradePosicaoEstoque> lista = new ArrayList<GradePosicaoEstoque>();
		
		GradePosicaoEstoque grade = new GradePosicaoEstoque();
		grade.setCombinacao("teste");
		grade.setEstoque(2D);
		grade.setId(1L);
		grade.setPreco(5D);
		grade.setReferencia("158962");
		
		lista.add(grade);
		
		GradePosicaoEstoque grade2 = new GradePosicaoEstoque();
		grade2.setCombinacao("teste 2");
		grade2.setEstoque(3D);
		grade2.setId(2L);
		grade2.setPreco(4D);
		grade2.setReferencia("15338962");
		lista.add(grade2);
		
		// The expected 5 is 2 + 3, the stock of the two grades; prices are not weighed in,
		// otherwise the result would be 2*5 + 3*4 = 22.
		quantidadeProduto=consulta.getQuantidadeGrades(lista);
		
		// Both sides are Double objects, so the check uses Double.equals and needs an exact 5.0.
		assertEquals(Double.valueOf(5), quantidadeProduto);
	}
	
	/**
	 * A grade with no relation price, no grade price and no unit price gets the price 0.0.
	 */
	public void testProdutosAgrupadosSemPreco() {
		List<ConsultaPosicaoEstoqueAux> dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		ConsultaPosicaoEstoqueAux aux = new ConsultaPosicaoEstoqueAux();
		aux.setId(1L);
		aux.setRelacionamentoGrade(new RelacionamentoGrade());
		dados.add(aux);
		ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
		filtro.setTipoPreco(TipoPrecoEstoque.VENDA);

		List<ConsultaPosicaoEstoqueAux> retorno = consulta.produtosAgrupados(dados, filtro);
		assertEquals(0D, retorno.iterator().next().getGrades().iterator().next().getPreco());
	}
	
	public void testProdutosAgrupados(){
		List<ConsultaPosicaoEstoqueAux> dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		
		ConsultaPosicaoEstoqueAux aux = new ConsultaPosicaoEstoqueAux();
		aux.setPrecoUnitario(100D);
		aux.setId(1L);
		aux.setRelacionamentoGrade(new RelacionamentoGrade());
		// A relation price of zero is not taken as a price, so the expected 100 comes from the
		// unit price.
		aux.getRelacionamentoGrade().setPreco(0D);
		dados.add(aux);
		
		ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
		filtro.setTipoPreco(TipoPrecoEstoque.VENDA);
		
		List<ConsultaPosicaoEstoqueAux> retorno = consulta.produtosAgrupados(dados, filtro);
		assertEquals(Double.valueOf(100D), retorno.iterator().next().getGrades().iterator().next().getPreco());
		
		// Second case on a fresh list: a nonzero relation price of 150 wins over the unit price of
		// 100.
		dados = new ArrayList<ConsultaPosicaoEstoqueAux>();
		
		aux = new ConsultaPosicaoEstoqueAux();
		aux.setPrecoUnitario(100D);
		aux.setId(1L);
		aux.setRelacionamentoGrade(new RelacionamentoGrade());
		aux.getRelacionamentoGrade().setPreco(150D);
		dados.add(aux);
		
		retorno = consulta.produtosAgrupados(dados, filtro);
		assertEquals(Double.valueOf(150D), retorno.iterator().next().getGrades().iterator().next().getPreco());
	}
	
	public void testProdutosAgrupadosGradesValoresDiferentes() {
		List<ConsultaPosicaoEstoqueAux> dados;
		
		// Rows are read with XStream from an XML resource located next to this class.
		dados = ResourceUtil.resourceListXStream(getClass(), ConsultaPosicaoEstoqueAux.class, "consultaPosicaoEstoqueServiceTest.produtosAgrupadosGradesValoresDiferentes.xml");
		
		ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
		filtro.setTipoPreco(TipoPrecoEstoque.VENDA);
		
		List<ConsultaPosicaoEstoqueAux> retorno = consulta.produtosAgrupados(dados, filtro);
		// Dumps the grouped result to the log as XML to help when the assertions below fail.
		LogUtil.debugDumpXML(logger, "Retorno do agrupamento", retorno);
		
		assertEquals("Os três dados são do mesmo item, logo deveria agrupar para um só.", 1, retorno.size());
		ConsultaPosicaoEstoqueAux agrupado = retorno.iterator().next();
		// Grouping merges the rows into one product but keeps each of the three grades separately.
		assertEquals(3, agrupado.getGrades().size());
	}
	
	/**
	 * Verifica o caso de grades com valores diferentes especificamente para o método <tt>semAgrupamento</tt>.
	 */
	public void testSemAgrupamentoGradesValoresDiferentes() {
		List<ConsultaPosicaoEstoqueAux> dados;
		// The same totals are expected for every price type; the average 1324 / 21 is about 63.05.
		double quantidadeEsperada = 21, precoTotalEsperado = 1324, precoUnitarioMedioEsperado = precoTotalEsperado / quantidadeEsperada;
		
		// Looping over values() means any new price type is covered automatically and must give
		// these same totals.
		for (TipoPrecoEstoque tipoPrecoEstoque : TipoPrecoEstoque.values()) {
			// The resource is read again on each pass, so no pass works on objects handled by an
			// earlier one.
			dados = ResourceUtil.resourceListXStream(getClass(), ConsultaPosicaoEstoqueAux.class, "consultaPosicaoEstoqueServiceTest.produtosAgrupadosGradesValoresDiferentes.xml");
			ConsultaPosicaoEstoqueFilter filtro = new ConsultaPosicaoEstoqueFilter();
			filtro.setTipoPreco(tipoPrecoEstoque);
			
			List<Detalhamento> mestres = new ArrayList<Detalhamento>();
			// semAgrupamento receives the output of produtosAgrupados, so the grades are already
			// merged into one product before the totals are built.
			consulta.semAgrupamento(mestres, consulta.produtosAgrupados(dados, filtro), filtro);
			
			LogUtil.debugDumpXML(logger, "Retorno de semAgrupamento(mestres, dados, filtro)", mestres);
			
			assertEquals(1, mestres.size());
			Detalhamento mestre = mestres.iterator().next();
			assertEquals("É para trazer um produto só.", 1, mestre.getDetalhes().size());

			Detalhamento produto = mestre.getDetalhes().iterator().next();
			// The value checks run only when the detail holds a DetalhePosicaoEstoque; for other
			// types the pass checks only the counts.
			if (produto.getMestre() instanceof DetalhePosicaoEstoque) {
				assertEquals("Quantidade difere do esperado para " + tipoPrecoEstoque, Double.valueOf(quantidadeEsperada), ((DetalhePosicaoEstoque)produto.getMestre()).getQuantidade());
				assertEquals("Valor total difere do esperado para " + tipoPrecoEstoque, Double.valueOf(precoTotalEsperado), ((DetalhePosicaoEstoque)produto.getMestre()).getPrecoTotal());
				// Both sides pass through the same BigDecimalUtil.currency call, so the comparison
				// does not depend on the raw double division matching exactly.
				assertEquals("Preço unitário médio difere do esperado para " + tipoPrecoEstoque, BigDecimalUtil.currency(precoUnitarioMedioEsperado), BigDecimalUtil.currency(((DetalhePosicaoEstoque)produto.getMestre()).getPrecoUnitario()));
			}
		}
	}
}
