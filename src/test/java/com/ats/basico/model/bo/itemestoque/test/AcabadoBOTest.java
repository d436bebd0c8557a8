/*
 * Unit tests for AcabadoBOImpl.valida that replace every collaborator with a jMock mock, so the
 * business object runs without a database or Spring context. setUp creates the mocks and injects
 * them through setters before each test. Each test builds a minimal Acabado with criaAcabado,
 * declares which mock calls are required or allowed, calls valida, and then checks the mocks and
 * the reference and supplier fields. The two tests differ in what getObrigarRefFabrEfornec returns
 * and in whether the reference and supplier are filled.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.config.parameter.ParametroAcabado;
import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.itemestoque.impl.AcabadoBOImpl;
import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testes unitarios para AcabadoBO.
 * 
 */
public class AcabadoBOTest extends TestCase{
	private Mockery mockery = new Mockery();
	private AcabadoBOImpl<Acabado> bo;
	private ProdutoDAO<Acabado> produtoDAO;
	private ParametroRelacionamentoGrade parametroRelacionamentoGrade;
	private AcessoService<Permissao> acessoService;
	private GrupoBO<Grupo> grupoBO;
	private ParametroAcabado parametroAcabado;
	private CampoLivreEntidadeService campoLivreEntidadeService;
	private GeradorNumerico geradorCodigo;

	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Every mock below must come from this same Mockery, since assertIsSatisfied only checks
		// expectations registered on it.
		mockery = new Mockery();
		
		produtoDAO = mockery.mock(ProdutoDAO.class);
		parametroRelacionamentoGrade = mockery.mock(ParametroRelacionamentoGrade.class);
		acessoService = mockery.mock(AcessoService.class);
		grupoBO = mockery.mock(GrupoBO.class);
		parametroAcabado = mockery.mock(ParametroAcabado.class);
		campoLivreEntidadeService = mockery.mock(CampoLivreEntidadeService.class);
		geradorCodigo = mockery.mock(GeradorNumerico.class);
		
		// The business object is built directly rather than taken from a Spring context, so only
		// these setter calls supply its collaborators.
		bo = new AcabadoBOImpl<Acabado>();
		bo.setDao(produtoDAO);
		bo.setParametroRelacionamentoGrade(parametroRelacionamentoGrade);
		bo.setAcessoService(acessoService);
		bo.setGrupoBO(grupoBO);
		bo.setParametroAcabado(parametroAcabado);
		bo.setCampoLivreEntidadeService(campoLivreEntidadeService);
		bo.setGeradorCodigo(geradorCodigo);
	}

	public void testValidaObrigaInformarReferenciaEfornecedor(){
		final Acabado acabado = criaAcabado();
		
		//obrigar ref e fornecendor.
		acabado.setReferenciaFabricante("1234");
		acabado.setFornecedorPrincipal(new Fornecedor());
		
		// atLeast(1) entries are requirements that assertIsSatisfied checks, while allowing
		// entries may run any number of times, including never. Any call not listed here fails the
		// test as an unexpected invocation.
		mockery.checking(new Expectations(){
			{
				atLeast(1).of(produtoDAO).flush();
				
				atLeast(1).of(acessoService).getFilial();
				will(returnValue(new Filial()));
				
				allowing(parametroRelacionamentoGrade).getUsaRelacionamentoGrade(with(any(Filial.class)));
				will(returnValue(false));
				
				allowing(grupoBO).busca(with(any(Grupo.class)));
				will(returnValue(new Grupo()));
					
				// This is the flag the two tests vary: true here, false in the other test.
				allowing(parametroAcabado).getObrigarRefFabrEfornec();
				will(returnValue(true));
				
				allowing(produtoDAO).valida(with(any(Acabado.class)));
				will(returnValue(new ListaMensagens()));
				
				allowing(campoLivreEntidadeService).valida(with(any(SuporteCampoLivre.class)));
			
				allowing(geradorCodigo).proximo();
				will(returnValue(new Long(1)));
				
				// Only this test allows the duplicate-reference lookup, so in the other test
				// valida must not call it for that input.
				allowing(produtoDAO).isReferenciaFabricanteRepetida(with(any(Acabado.class)));
				will(returnValue(false));
			}
		});

		// The test passes only if valida throws nothing.
		bo.valida(acabado);
		mockery.assertIsSatisfied();
		// The test itself set the reference and supplier, so these checks confirm that valida left
		// them in place.
		assertEquals(false, NullUtil.isEmpty(acabado.getReferenciaFabricante()));
		assertEquals(false, acabado.getFornecedorPrincipal() == null);
	}
	
	public void testValidaNaoObrigaInformarReferenciaEfornecedor(){
		final Acabado acabado = criaAcabado();
		
		mockery.checking(new Expectations(){
			{
				atLeast(1).of(produtoDAO).flush();
				
				atLeast(1).of(acessoService).getFilial();
				will(returnValue(new Filial()));
				
				allowing(parametroRelacionamentoGrade).getUsaRelacionamentoGrade(with(any(Filial.class)));
				will(returnValue(false));
				
				allowing(grupoBO).busca(with(any(Grupo.class)));
				will(returnValue(new Grupo()));
					
				allowing(parametroAcabado).getObrigarRefFabrEfornec();
				will(returnValue(false));
				
				allowing(produtoDAO).valida(with(any(Acabado.class)));
				will(returnValue(new ListaMensagens()));
				
				allowing(campoLivreEntidadeService).valida(with(any(SuporteCampoLivre.class)));
			
				allowing(geradorCodigo).proximo();
				will(returnValue(new Long(1)));
			}
		});

		bo.valida(acabado);
		mockery.assertIsSatisfied();
		// Both fields are still empty, so valida accepted the Acabado without them and did not
		// fill them in.
		assertEquals(true, NullUtil.isEmpty(acabado.getReferenciaFabricante()));
		assertEquals(true, acabado.getFornecedorPrincipal() == null);
	}

	/**
	 * Sets a description, an active group, a tax object and a unit wrapping an active Unidade, and
	 * leaves referenciaFabricante and fornecedorPrincipal unset so each test can decide them.
	 */
	private Acabado criaAcabado(){
		Acabado acabado = new Acabado();
		acabado.setDescricao("teste");
		acabado.setGrupo(new Grupo());
		acabado.getGrupo().setAtivo(true);
		acabado.setImposto(new ImpostoProduto());
		acabado.setUnidade(new UnidadeItem());
		acabado.getUnidade().setUnidade(new Unidade());
		acabado.getUnidade().getUnidade().setAtivo(true);
		return acabado;
	}
}
