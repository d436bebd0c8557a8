/*
 * Unit tests for ProdutoBOImpl that run its validation, stock lookups, complement completion,
 * insert, update and grid-reference limit against jMock mocks of the collaborators it receives
 * through setters. setUp builds a fresh Mockery and a fresh BO before each test and injects the
 * mocks, so each test only declares which collaborator calls it allows, and jMock throws an error
 * on any mock call no expectation covers. Most tests call the BO inside try blocks that catch
 * ValidationException, so an Assert.fail reached inside one marks an input the BO was expected to
 * reject. The reference-limit test uses a separate subclass instance with no mocks injected.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.model.bo.EmpresaBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.impl.ProdutoBOImpl;
import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProdutoBOTest extends TestCase {
    /**
     * Used only to record, at debug level, each ValidationException a test treats as the expected
     * outcome.
     */
    private final static Logger logger = LoggerFactory
	    .getLogger(ProdutoBOTest.class);

    /**
     * Recreated in setUp, because JUnit 3 calls setUp before every test method, so expectations
     * from one test never carry into another.
     */
    private Mockery mockery;
    /**
     * Object under test; it gets all of its collaborators from the mocks below and nothing else.
     */
    private ProdutoBOImpl<Produto> bo;
    private ProdutoDAO<Produto> produtoDAO;
    private ParametroRelacionamentoGrade parametroRelacionamentoGrade;
    private AcessoService<Permissao> acessoService;
    private ParametroNFe parametroNFe;
    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
    private FilialBO<Filial> filialBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private EmpresaBO<Empresa> empresaBO;
    private GrupoBO<Grupo> grupoBO;
    /**
     * Separate instance, built without any mocks, used only to reach the protected
     * trataLimiteReferenciaGrade from this package.
     */
    private ClasseTestada classeTestada;

    @Override
    protected void setUp() throws Exception {
	super.setUp();

	this.classeTestada = new ClasseTestada();

	this.mockery = new Mockery();

	this.bo = new ProdutoBOImpl<Produto>();

	// mock(Class) yields the raw interface type, so a cast is needed to assign it to the generic
	// field; the cast is unchecked.
	this.produtoDAO = (ProdutoDAO<Produto>) this.mockery
		.mock(ProdutoDAO.class);
	this.parametroRelacionamentoGrade = this.mockery
		.mock(ParametroRelacionamentoGrade.class);
	this.acessoService = (AcessoService<Permissao>) this.mockery
		.mock(AcessoService.class);
	this.parametroNFe = this.mockery
		.mock(ParametroNFe.class);
	this.complementoProdutoBO = (ComplementoProdutoBO<ComplementoProduto>) this.mockery
		.mock(ComplementoProdutoBO.class);
	this.filialBO = (FilialBO<Filial>) this.mockery.mock(FilialBO.class);
	this.relacionamentoGradeBO = (RelacionamentoGradeBO<RelacionamentoGrade>) this.mockery
		.mock(RelacionamentoGradeBO.class);
	this.empresaBO = (EmpresaBO<Empresa>) this.mockery
		.mock(EmpresaBO.class);
	this.grupoBO = (GrupoBO<Grupo>) this.mockery.mock(GrupoBO.class);

	// Must run after every mock above exists; each setter hands the BO the mock whose calls the
	// tests then constrain.
	this.bo.setDao(this.produtoDAO);
	this.bo.setParametroRelacionamentoGrade(this.parametroRelacionamentoGrade);
	this.bo.setAcessoService(this.acessoService);
	this.bo.setParametroNFe(this.parametroNFe);
	this.bo.setComplementoBO(this.complementoProdutoBO);
	this.bo.setFilialBO(this.filialBO);
	this.bo.setRelacionamentoGradeBO(this.relacionamentoGradeBO);
	this.bo.setEmpresaBO(this.empresaBO);
	this.bo.setGrupoBO(this.grupoBO);
    }

    /* **************************************************************** */
    /* ***************************** valida *************************** */
    /* **************************************************************** */
    public void testValidaPojo() {
	// Registered as a separate block; jMock merges it with the block below, so both sets of
	// expectations apply to the same calls to valida.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.grupoBO).busca(
			with(any(Grupo.class)));
		// The stubbed busca answers with the action from MockUtil.echo() for any Grupo.
		this.will(MockUtil.echo());
	    }
	});
	final Produto pro = new Produto();

	// These are the collaborator calls valida is allowed to make; a call outside them raises a
	// jMock error, which the ValidationException catch does not swallow.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.produtoDAO)
			.flush();
		this.will(returnValue(null));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		// with(...) here returns a placeholder (null for object matchers) rather than a real
		// Filial, so getFilial answers with that placeholder.
		this.will(returnValue(with(any(Filial.class))));
		atLeast(1).of(ProdutoBOTest.this.parametroRelacionamentoGrade)
			.getUsaRelacionamentoGrade(with(any(Filial.class)));
		this.will(returnValue(with(any(Boolean.class))));
		atLeast(1).of(ProdutoBOTest.this.filialBO)
			.buscaTodos();
		// Returns an empty list rather than null, so the BO sees no branches at all.
		this.will(returnValue(new ArrayList<Filial>()));

	    }
	});

	// First attempt uses a Produto with no fields set, which must be rejected.
	try {
	    this.bo.valida(pro);
	    // Assert.fail throws AssertionFailedError, not ValidationException, so it escapes the
	    // catch below and fails the test.
	    Assert.fail("Aceitou sem passar nada.");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	// Same pro, now filled in; the test still expects valida to reject it with these values.
	try {
	    final TabelaPrecoItem preco = new TabelaPrecoItem();
	    pro.setDescricao("teste");
	    pro.setClassificacaoFiscal(new ClassificacaoFiscal());
	    pro.setGrupo(new Grupo());
	    pro.setSubGrupo(new SubGrupo());
	    // The subgroup gets its own Grupo as well as the product.
	    pro.getSubGrupo().setGrupo(new Grupo());
	    pro.setImposto(new ImpostoProduto());
	    pro.setUnidade(new UnidadeItem());
	    pro.setPrecos(CollectionUtil.listOf(preco));
	    this.bo.valida(pro);
	    Assert.fail("Aceitou passando os campos obrigatorios .");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }

    /* **************************************************************** */
    /* *********************** getEstoque ***************************** */
    /* **************************************************************** */
    /**
     * Teste o retorno da quantidade de saldo do estoque apartir de pojo
     * Produto e uma grade.
     */
    public void testGetEstoquePojoRelacionamentoGrade() {
	final Produto pro = new Produto();

	// Both calls to getEstoque in this test share these expectations.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).busca(
			with(any(Produto.class)), 
			with(any(Filial.class)), 
			with(any(RelacionamentoGrade.class)));
		// with(any(ComplementoProduto.class)) gives back a null placeholder, so busca answers
		// null; the assertNull checks below depend on that.
		this.will(returnValue(with(any(ComplementoProduto.class))));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
		atLeast(1).of(ProdutoBOTest.this.relacionamentoGradeBO)
		.busca(with(any(RelacionamentoGrade.class)));
		this.will(returnValue(with(any(RelacionamentoGrade.class))));
	    }
	});

	// A ValidationException here is logged and accepted, so this block passes either on a null
	// result or on a rejection.
	try {
	    // The grade argument is null in this first call.
	    Double estoque = this.bo.getEstoque(pro, null);
	    Assert.assertNull(estoque);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	try {
	    final TabelaPrecoItem preco = new TabelaPrecoItem();
	    final RelacionamentoGrade grade = new RelacionamentoGrade();
	    pro.setDescricao("teste");
	    pro.setClassificacaoFiscal(new ClassificacaoFiscal());
	    pro.setGrupo(new Grupo());
	    pro.setSubGrupo(new SubGrupo());
	    pro.setImposto(new ImpostoProduto());
	    pro.setUnidade(new UnidadeItem());
	    pro.setPrecos(CollectionUtil.listOf(preco));
	    // Second call passes the filled product and a new, empty RelacionamentoGrade; the result
	    // is still expected to be null.
	    Double estoque = this.bo.getEstoque(pro, grade);
	    Assert.assertNull(estoque);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }

    /**
     * Teste o retorno da quantidade de saldo do estoque reservado apartir de pojo
     * Produto e uma grade.
     */
    public void testGetEstoqueReservadoPojoRelacionamentoGrade() {
	final Produto pro = new Produto();
	
	this.mockery.checking(new Expectations() {
	    {
		// Same stubs as the grade test above; busca again answers the null placeholder.
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).busca(
			with(any(Produto.class)), 
			with(any(Filial.class)), 
			with(any(RelacionamentoGrade.class)));
		this.will(returnValue(with(any(ComplementoProduto.class))));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
		atLeast(1).of(ProdutoBOTest.this.relacionamentoGradeBO)
		.busca(with(any(RelacionamentoGrade.class)));
		this.will(returnValue(with(any(RelacionamentoGrade.class))));
	    }
	});

	try {
	    // getEstoqueReservado with a bare product and no grade is expected to give null.
	    Double estoqueReservado = this.bo.getEstoqueReservado(pro, null);
	    Assert.assertNull(estoqueReservado);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	try {
	    final TabelaPrecoItem preco = new TabelaPrecoItem();
	    pro.setDescricao("teste");
	    pro.setClassificacaoFiscal(new ClassificacaoFiscal());
	    pro.setGrupo(new Grupo());
	    pro.setSubGrupo(new SubGrupo());
	    pro.setImposto(new ImpostoProduto());
	    pro.setUnidade(new UnidadeItem());
	    pro.setPrecos(CollectionUtil.listOf(preco));
	    // Grade is still null here; only the product fields change between the two calls.
	    Double estoqueReservado = this.bo.getEstoqueReservado(pro, null);
	    Assert.assertNull(estoqueReservado);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }
    
    /**
     * Teste o retorno da quantidade de saldo do estoque apartir de apenas
     * pojo Produto.
     */
    public void testGetEstoquePojo() {
	final Produto pro = new Produto();

	this.mockery.checking(new Expectations() {
	    {
		// getEstoque with only a product is expected to go through estoqueTotal, whose stubbed
		// result of 5.0 must come back unchanged.
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).estoqueTotal(
			with(any(Produto.class)), 
			with(any(Filial.class)), 
			with(any(RelacionamentoGrade.class)));
		this.will(returnValue(5.0));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
	    }
	});

	try {
	    Double estoque = this.bo.getEstoque(pro);
	    // assertEquals compares Double objects, so the expected value is boxed with
	    // Double.valueOf.
	    Assert.assertEquals(Double.valueOf(5.0), estoque);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	try {
	    // A null product is also expected to yield the stubbed 5.0, and a ValidationException
	    // instead is logged and accepted.
	    Double estoque = this.bo.getEstoque(null);
	    Assert.assertEquals(Double.valueOf(5.0), estoque);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }
    
    /**
     * Teste o retorno da quantidade de saldo do estoque Reservado apartir de apenas
     * pojo Produto.
     */
    public void testGetEstoqueReservadoPojo() {
	final Produto pro = new Produto();

	this.mockery.checking(new Expectations() {
	    {
		// Same pattern for the reserved stock: estoqueReservado is stubbed to return 5.0.
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).estoqueReservado(
			with(any(Produto.class)), 
			with(any(Filial.class)), 
			with(any(RelacionamentoGrade.class)));
		this.will(returnValue(5.0));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
	    }
	});

	try {
	    Double estoqueReservado = this.bo.getEstoqueReservado(pro);
	    Assert.assertEquals(Double.valueOf(5.0), estoqueReservado);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	try {
	    // A null product must likewise produce 5.0 or be rejected.
	    Double estoqueReservado = this.bo.getEstoqueReservado(null);
	    Assert.assertEquals(Double.valueOf(5.0), estoqueReservado);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }

    /* **************************************************************** */
    /* ************************ completaComplementos ****************** */
    /* **************************************************************** */
    public void testCompletaComplementos() {
	final Produto pro = new Produto();

	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).completaComplementos(
			with(any(Produto.class)));
		// with(any(Boolean.class)) here hands back a placeholder, and the assertion below expects
		// completaComplementos to report false from it.
		this.will(returnValue(with(any(Boolean.class))));
	    }
	});
	

	try {
	    boolean completa = this.bo.completaComplementos(pro);
	    Assert.assertEquals(false, completa);
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }

    /* **************************************************************** */
    /* ************************ inclui ******************************** */
    /* **************************************************************** */
    public void testInclui() {
	
	// Registered separately and merged by jMock with the block below; both apply to every inclui
	// call.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.grupoBO).busca(
			with(any(Grupo.class)));
		this.will(MockUtil.echo());
	    }
	});
	
	final Produto pro = new Produto();

	// inclui may touch more collaborators than valida: besides the same stubs, it may call
	// completaComplementos and empresaBO.buscaTodos.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).completaComplementos(
			with(any(Produto.class)));
		this.will(returnValue(with(any(Boolean.class))));
		atLeast(1).of(ProdutoBOTest.this.produtoDAO)
			.flush();
		this.will(returnValue(null));
		atLeast(1).of(ProdutoBOTest.this.empresaBO)
			.buscaTodos();
		// An empty company list, not null.
		this.will(returnValue(new ArrayList<Empresa>()));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
		atLeast(1).of(ProdutoBOTest.this.parametroRelacionamentoGrade)
			.getUsaRelacionamentoGrade(with(any(Filial.class)));
		this.will(returnValue(with(any(Boolean.class))));
		atLeast(1).of(ProdutoBOTest.this.filialBO)
			.buscaTodos();
		this.will(returnValue(new ArrayList<Filial>()));

	    }
	});

	try {
	    // A product with no fields set must be rejected.
	    this.bo.inclui(pro);
	    Assert.fail("Passou sem informa nenhum campo.");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	// Unlike testValidaPojo, no ClassificacaoFiscal or ImpostoProduto is set here, and the test
	// expects inclui to reject this product too.
	try {
	    final TabelaPrecoItem preco = new TabelaPrecoItem();
	    // The same pro from the first attempt is reused, so these setters add to its state.
	    pro.setAtivo(true);
	    pro.setDescricao("descricao");
	    pro.setGrupo(new Grupo());
	    pro.setSubGrupo(new SubGrupo());
	    pro.getSubGrupo().setGrupo(new Grupo());
	    pro.setUnidade(new UnidadeItem());
	    pro.setPrecos(CollectionUtil.listOf(preco));
	    this.bo.inclui(pro);
	    Assert.fail("Passou informando os campo obrigatorio.");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }
    
    /* **************************************************************** */
    /* ************************* altera ******************************* */
    /* **************************************************************** */
    public void testAltera() {
	
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.grupoBO).busca(
			with(any(Grupo.class)));
		this.will(MockUtil.echo());
	    }
	});
	
	final Produto pro = new Produto();

	// Same collaborator calls allowed as in testInclui.
	this.mockery.checking(new Expectations() {
	    {
		atLeast(1).of(ProdutoBOTest.this.complementoProdutoBO).completaComplementos(
			with(any(Produto.class)));
		this.will(returnValue(with(any(Boolean.class))));
		atLeast(1).of(ProdutoBOTest.this.produtoDAO)
			.flush();
		this.will(returnValue(null));
		atLeast(1).of(ProdutoBOTest.this.empresaBO)
			.buscaTodos();
		this.will(returnValue(new ArrayList<Empresa>()));
		atLeast(1).of(ProdutoBOTest.this.acessoService)
			.getFilial();
		this.will(returnValue(with(any(Filial.class))));
		atLeast(1).of(ProdutoBOTest.this.parametroRelacionamentoGrade)
			.getUsaRelacionamentoGrade(with(any(Filial.class)));
		this.will(returnValue(with(any(Boolean.class))));
		atLeast(1).of(ProdutoBOTest.this.filialBO)
			.buscaTodos();
		this.will(returnValue(new ArrayList<Filial>()));

	    }
	});

	// This test exercises altera with the same data and expectations as testInclui.
	try {
	    // An empty product must be rejected by altera as well.
	    this.bo.altera(pro);
	    Assert.fail("Passou sem informa nenhum campo.");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}

	// Same filled product as in testInclui, again expected to be rejected.
	try {
	    final TabelaPrecoItem preco = new TabelaPrecoItem();
	    pro.setAtivo(true);
	    pro.setDescricao("descricao");
	    pro.setGrupo(new Grupo());
	    pro.setSubGrupo(new SubGrupo());
	    pro.getSubGrupo().setGrupo(new Grupo());
	    pro.setUnidade(new UnidadeItem());
	    pro.setPrecos(CollectionUtil.listOf(preco));
	    this.bo.altera(pro);
	    Assert.fail("Passou informando os campo obrigatorio.");
	} catch (ValidationException e) {
	    ProdutoBOTest.logger.debug("Rejeitou conforme esperado.", e);
	}
    }
    
    /**
     * Testa a validacao da limitacao do produto.
     */
    public void testLimiteReferenciaGrade() {
        // Grid use, reference generation and reference limiting are all switched on, so the limit
        // of 5 applies.
        final Produto pojo = new Produto();
        pojo.setUsaGrade(true);
        pojo.setGerarReferenciasGrade(true);
        pojo.setLimitarReferenciaGrade(true);
        pojo.setLimiteReferenciaGrade(5);
        final RelacionamentoGrade grade = new RelacionamentoGrade();
        // Nine characters, four of them leading zeros.
        grade.setReferencia("000012341");
        // An empty list is passed as the already-generated grid reference keys.
        this.classeTestada.trataLimiteReferenciaGrade(pojo, grade, new ArrayList<String>());
        // Expected trace: with a limit of 5, "000012341" becomes "12341", so the leading zeros are
        // dropped and the five significant digits fit exactly.
        Assert.assertEquals("12341", grade.getReferencia());

        // With a limit of 4, even "12341" is one character too long, so the call is expected to
        // throw.
        pojo.setLimiteReferenciaGrade(4);
        grade.setReferencia("000012341");
        // The reference is reset first because the previous call changed it on the same grade
        // object.
        try {
            this.classeTestada.trataLimiteReferenciaGrade(pojo, grade, new ArrayList<String>());
            Assert.fail("Aceitou limitar grade indevidamente.");
        }
        catch (Exception e) {
            // String.matches must match the whole message, and '.' does not cross line breaks, so
            // "limite", "referências" and "remover" must appear in that order on one line of the
            // message.
            Assert.assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(), 
                    e.getMessage().matches(".*limite.*referências.*remover.*"));

        }
    }
    
    /**
     * Nested subclass whose override exists only for access: its protected method is visible to
     * this test's package, while the one in ProdutoBOImpl, in another package, is not callable
     * from here.
     */
    private static class ClasseTestada extends ProdutoBOImpl<Produto> {
        @Override
        protected void trataLimiteReferenciaGrade(final Produto pojo,
                final RelacionamentoGrade grade,
                final List<String> chavesGradesReferenciasGeradas) {
            // Delegates unchanged, so the test exercises the real ProdutoBOImpl logic.
            super.trataLimiteReferenciaGrade(pojo, grade, chavesGradesReferenciasGeradas);
        }
    }
}
