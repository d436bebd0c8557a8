/*
 * Checks that the stock validation service's determinaEstoqueAtual computes a grade's current
 * stock from the product's complements. setUp creates a fresh jMock Mockery, mocks the product BO,
 * the access service and the reservation service, and injects them into a nested subclass. Each
 * test builds a product, a grade tied to it and one complement per branch, then records
 * expectations and calls the method with a new DadoValidacao. It then checks quantEstoque and that
 * the mocks were used as expected.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.impl.AbstractEstoqueValidationService;
import com.ats.estoque.model.service.impl.EstoqueValidationServiceImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.Serializable;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Tests determinaEstoqueAtual, with the product lookup, access and reservation services replaced
 * by jMock mocks.
 */
public class EstoqueValidationServiceTest extends TestCase
{
	/**
	 * A new Mockery is made for each test in setUp, so expectations recorded in one test never
	 * carry over into another.
	 */
	private Mockery mockery;
	private ClasseTestada service;
	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;
	private ReservaEstoqueService reservaEstoqueService;

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		
		mockery = new Mockery();
		// ClasseTestada is used because the method under test is protected.
		service = new ClasseTestada();
		
		produtoBO = mockery.mock(ProdutoBO.class);
		acessoService = mockery.mock(AcessoService.class);
		// No expectations are ever recorded for this mock, so any call to it during a test fails
		// with a jMock error.
		reservaEstoqueService = mockery.mock(ReservaEstoqueService.class);
		
		// These setters must run before determinaEstoqueAtual is called, because the method
		// reaches the product, branch and reservations only through them.
		service.setProdutoBO(produtoBO);
		service.setAcessoService(acessoService);
		service.setReservaEstoqueService(reservaEstoqueService);
	}
	
	public void testDeterminaEstoqueAtual()
	{
		Produto prod = getProduto();
		RelacionamentoGrade grade = getGrade();
		grade.setProduto(prod);
		
		Filial fil1 = getFilial();
		
		ComplementoProduto comp1 = getComplemento(prod, grade, fil1);
		comp1.setEstoque(5D);
		comp1.setEstoqueMinimo(0D);
		// fil2 is a second, distinct branch with its own complement for the same grade, which
		// gives the method a row that the expected result leaves out.
		Filial fil2 = getFilial();
		ComplementoProduto comp2 = getComplemento(prod, grade, fil2);
		comp2.setEstoque(2D);
		comp2.setEstoqueMinimo(0D);
		
		// The complements hang on the same product object that the mocked busca returns, so the
		// method sees them through that lookup.
		prod.setComplementos(CollectionUtil.listOf(comp1, comp2));
		
		// dado
		AbstractEstoqueValidationService<Serializable, RelacaoMovimentoEstoque>.DadoValidacao dado = service.new DadoValidacao();
		// Both fields start at 0, so the asserted stock comes from the method alone. quantMinima
		// is set but never asserted.
		dado.quantEstoque = 0D;
		dado.quantMinima = 0D;
		
		// busca is expected exactly once, and a second call fails the test. getFilial always
		// returns fil1, so only fil1's complement is counted: 5, not 5 + 2.
		mockery.checking(new Expectations() {{
			oneOf(produtoBO).busca(grade.getProduto());
			will(returnValue(grade.getProduto()));
			
			allowing(acessoService).getFilial();
			will(returnValue(fil1));
		}});
		
		// No pojo and no local reservations map are passed.
		service.determinaEstoqueAtual(dado, grade, null, null);
		
		// Wrapping both sides in Double makes assertEquals compare boxed values, 5.0 against 5.0.
		assertEquals(Double.valueOf(5D), Double.valueOf(dado.quantEstoque));
		// This fails if busca was never called, since oneOf demands exactly one call.
		mockery.assertIsSatisfied();
	}
	
	public void testDeterminaEstoqueAtualConsiderandoReserva()
	{
		Produto prod = getProduto();
		RelacionamentoGrade grade = getGrade();
		grade.setProduto(prod);
		
		Filial fil1 = getFilial();
		
		ComplementoProduto comp1 = getComplemento(prod, grade, fil1);
		comp1.setEstoque(5D);
		comp1.setEstoqueMinimo(0D);
		// The reserved 3 is expected to be subtracted from stock, 5 - 3 = 2.
		comp1.setEstoqueReservado(3D);
		
		prod.setComplementos(CollectionUtil.listOf(comp1));
		
		// dado
		AbstractEstoqueValidationService<Serializable, RelacaoMovimentoEstoque>.DadoValidacao dado = service.new DadoValidacao();
		dado.quantEstoque = 0D;
		dado.quantMinima = 0D;
		
		mockery.checking(new Expectations() {{
			oneOf(produtoBO).busca(grade.getProduto());
			will(returnValue(grade.getProduto()));
			
			allowing(acessoService).getFilial();
			will(returnValue(fil1));
		}});
		
		service.determinaEstoqueAtual(dado, grade, null, null);
		
		// Stock of 5 minus 3 reserved gives 2, with the minimum left at 0.
		assertEquals(Double.valueOf(2D), Double.valueOf(dado.quantEstoque));
		mockery.assertIsSatisfied();
	}
	
	// == PRIVATES
	private Produto getProduto()
	{
		// Each call builds a new filled product that is marked active.
		return ProdutoBuilder.produtoPreenchido(Produto.class).ativo().constroi();
	}
	
	private RelacionamentoGrade getGrade()
	{
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(-3L);
		
		return grade;
	}
	
	private Filial getFilial()
	{
		// Each call builds a new filled branch, so fil1 and fil2 are separate objects.
		return PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
	}
	
	/**
	 * This links the complement to the product, grade and branch only. The caller sets the stock
	 * figures.
	 */
	private ComplementoProduto getComplemento(Produto prod, RelacionamentoGrade grade, Filial filial)
	{
		ComplementoProduto comp = new ComplementoProduto();
		comp.setProduto(prod);
		comp.setRelacionamentoGrade(grade);
		comp.setFilial(filial);
		
		return comp;
	}
	
	// == CLASSES
	private static class ClasseTestada extends EstoqueValidationServiceImpl<Serializable, RelacaoMovimentoEstoque>
	{
		/**
		 * The override adds no behavior and only delegates to super, so the tests run the real
		 * implementation.
		 */
		@Override
		protected void determinaEstoqueAtual(
				AbstractEstoqueValidationService<Serializable, RelacaoMovimentoEstoque>.DadoValidacao dado,
				RelacionamentoGrade gradeBase, Serializable pojo, Map<ChaveProdutoGrade, Double> valoresReservasLocais)
		{
			super.determinaEstoqueAtual(dado, gradeBase, pojo, valoresReservasLocais);
		}
	}
}
