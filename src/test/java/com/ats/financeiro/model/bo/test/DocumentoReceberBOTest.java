/*
 * Unit-tests DocumentoReceberBOImpl's validation and integration check against jMock mocks. setUp
 * builds one fully filled receivable document with fixed ids, a filled branch and client, code
 * "1001" and an original value of 100.23. It also allows, any number of times, every default and
 * parameter lookup that validation may make. Each test adds its own oneOf expectation for the
 * duplicate check, which tearDown verifies, so a test fails if validation skips that check.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.bo.impl.DocumentoReceberBOImpl;
import com.ats.financeiro.model.dao.DocumentoReceberDAO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentoReceberBOTest extends TestCase {

	private final static Logger logger = LoggerFactory.getLogger(DocumentoReceberBOTest.class);
	
	/**
	 * Fresh per test; tearDown's assertIsSatisfied verifies the setUp expectations and the test's
	 * own together.
	 */
	private Mockery mockery;
	private DocumentoReceberBOImpl<DocumentoReceber> bo;
	private AcessoService<Permissao> acessoService;
	private ParametroContasReceber parametroContasReceber;
	private ParametroContas parametroContas;
	private DocumentoReceberDAO<DocumentoReceber> documentoReceberDAO;
	private MoedaBO<Moeda> moedaBO;
	
	private OperacaoDocumentoReceber operacao;
	private TipoDocumento tipoDocumento;
	private Moeda moeda;
	private Banco banco;
	private Carteira carteira;
	private Filial filial;
	private Cliente cliente;
	private DocumentoReceber receber;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		bo = new DocumentoReceberBOImpl<DocumentoReceber>();
		
		acessoService = mockery.mock(AcessoService.class);
		parametroContasReceber = mockery.mock(ParametroContasReceber.class);
		parametroContas = mockery.mock(ParametroContas.class);
		documentoReceberDAO = mockery.mock(DocumentoReceberDAO.class);
		moedaBO = mockery.mock(MoedaBO.class);
		
		operacao = new OperacaoDocumentoReceber(); operacao.setId(200l); 
		tipoDocumento = new TipoDocumento(); tipoDocumento.setId(300l); tipoDocumento.setTipo(AmbasReceberPagar.AMBOS);
		moeda = new Moeda(); moeda.setId(400l); 
		banco = new Banco(); banco.setId(500l); 
		carteira = new Carteira(); carteira.setId(600l); 
		// Built with the filled-person and filled-client builders, so validation receives complete
		// person records.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi(); 
		cliente = ClienteBuilder.clientePreenchido(Cliente.class).constroi();
		
		bo.setAcessoService(acessoService);
		bo.setParametroContasReceber(parametroContasReceber);
		bo.setParametroContas(parametroContas);
		bo.setMoedaBO(moedaBO);
		bo.setDao(documentoReceberDAO);
		
		receber = new DocumentoReceber();
		receber.setOperacao(operacao);
		receber.setTipoDocumento(tipoDocumento);
		receber.setFilial(filial);
		receber.setPessoa(cliente);
		receber.setCodigoDocumento("1001");
		// Emission falls three days before the due date, and the access date mocked below equals
		// that due date.
		receber.setDataEmissao(DateUtil.stringParaData("12/12/2014"));
		receber.setDataVencimento(DateUtil.stringParaData("15/12/2014"));
		receber.setValorOriginal(100.23d);
		
		// allowing permits zero or more calls, so these stubs never fail a test by going unused;
		// only the oneOf expectations added in each test are enforced.
		mockery.checking(new Expectations() {{
			allowing(parametroContasReceber).getOperacaoDocEntSimples(); will(returnValue(operacao));
			allowing(acessoService).getFilial(); will(returnValue(filial));
			// The business object sees the document's due date as the current access date.
			allowing(acessoService).getDataAcesso(); will(returnValue(receber.getDataVencimento()));
			allowing(moedaBO).moedaDefault(); will(returnValue(moeda));
			allowing(parametroContas).getBancoDefault(); will(returnValue(banco));
			allowing(parametroContas).getCarteiraDefault(); will(returnValue(carteira));
			// DAO-level validation returns an empty message list, so any rejection in these tests
			// comes from the business object's own rules.
			allowing(documentoReceberDAO).valida(receber); will(returnValue(new ListaMensagens()));
		}});
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		// Runs after every test, so the duplicate check each test registers with oneOf must have
		// been called exactly once.
		mockery.assertIsSatisfied();
	}
	
	public void testValidacao() {
		mockery.checking(new Expectations() {{
			// With no duplicate reported, valida must finish without throwing; any
			// ValidationException fails the test.
			oneOf(documentoReceberDAO).isDocumentoDuplicado(with(any(DocumentoReceber.class))); will(returnValue(false));
		}});
		
		bo.valida(receber);
	}
	
	public void testValidacaoDocumentoRepetido() {
		DocumentoReceber outroDocumento = new DocumentoReceber();
		outroDocumento.setId(100l);
		
		mockery.checking(new Expectations() {{
			// With the DAO reporting a duplicate, valida must throw, and its text must contain the
			// duplicate-code message checked below.
			oneOf(documentoReceberDAO).isDocumentoDuplicado(with(any(DocumentoReceber.class))); will(returnValue(true));
		}});
		
		try {
			bo.valida(receber);
			fail("Era para ter rejeitado por ser um documento duplicado.");
		} catch (ValidationException e) {
			logger.debug("Validação rejeitou o documento, conforme esperado.", e);
			assertTrue(e.toString().contains("já possui um documento com o código"));
		}
	}

	public void testIsDocumentoIntegrado() {
		// Local document that shadows the field. Its only state is an empty NumDocOrig, and that
		// alone must make it count as integrated.
		DocumentoReceber receber = new DocumentoReceber();
		receber.setNumDocOrig(new NumDocOrig());
		assertTrue(bo.isDocumentoIntegrado(receber));
	}
	
}
