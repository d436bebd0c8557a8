/*
 * Unit-tests PessoaBOImpl against a jMock mock of PessoaDAO. setUp wires the mock in as the DAO
 * and sets the lookup key field, each test registers the DAO calls it expects, and tearDown checks
 * that every expectation was met. The tests cover key lookup, address validation and decorate.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ValidationDSL;

import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PessoaBOTest extends TestCase {
	private static final Logger logger = LoggerFactory.getLogger(PessoaBOTest.class);
	
	private Mockery mockery;
	
	private PessoaBOImpl<Pessoa> bo;
	
	private PessoaDAO<Pessoa> pessoaDAO;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		bo = new PessoaBOImpl<Pessoa>();
		// The expectations below match listaPorCampo on "codigo", so the key field set here must
		// be that same name.
		bo.setCampoLookupChave("codigo");
		
		pessoaDAO = (PessoaDAO<Pessoa>) mockery.mock(PessoaDAO.class);
		bo.setDao(pessoaDAO);
		
		// allowing permits any number of getPersistentClass calls, including none, so the business
		// object can ask for its entity class without breaking the test.
		mockery.checking(new Expectations() {{
			allowing(pessoaDAO).getPersistentClass();
			will(returnValue(Pessoa.class));
		}});
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		
		// This fails the test if an expected oneOf or exactly call was never made.
		mockery.assertIsSatisfied();
	}

	public void testLookupPorChaveString() {
		final Pessoa pessoaAtiva = new Pessoa();
		pessoaAtiva.setId(1L);
		pessoaAtiva.setAtivo(true);
		
		final Pessoa pessoaInativa = new Pessoa();
		pessoaInativa.setId(2L);
		pessoaInativa.setAtivo(false);
		
		// exactly(3) requires three listaPorCampo calls on "codigo" before more expectations are
		// added. Each returns an empty list, so those lookups find nothing.
		mockery.checking(new Expectations() {{
			exactly(3).of(pessoaDAO).listaPorCampo(with("codigo"), with(any(String.class)));
			will(returnValue(Collections.emptyList()));
		}});
		
		assertNull(bo.lookupPorChave(null));
		
		assertNull(bo.lookupPorChave(""));
		
		assertNull(bo.lookupPorChave("    \t   "));
	
		// An 11-character key must raise ValidationException; returning normally reaches fail.
		try {
			bo.lookupPorChave("0123456789X");
			
			fail("Aceitou uma chave com mais de 10 caracteres.");
		} catch(ValidationException e) {
			logger.debug("Rejeitou conforme esperado.", e);
		}
		
		mockery.checking(new Expectations() {{
			oneOf(pessoaDAO).listaPorCampo("codigo", "nonono");
			will(returnValue(Collections.emptyList()));
		}});
		assertNull(bo.lookupPorChave("nonono"));
		
		mockery.checking(new Expectations() {{
			oneOf(pessoaDAO).listaPorCampo("codigo", "001");
			will(returnValue(Collections.singletonList(pessoaAtiva)));
		}});
		// Both the active and the inactive person come back unchanged, so the lookup does not
		// filter on ativo.
		assertEquals(pessoaAtiva, bo.lookupPorChave("001"));
		
		mockery.checking(new Expectations() {{
			oneOf(pessoaDAO).listaPorCampo("codigo", "002");
			will(returnValue(Collections.singletonList(pessoaInativa)));
		}});
		assertEquals(pessoaInativa, bo.lookupPorChave("002"));
	}
	
	public void testValidaEnderecoPessoa() {
		Endereco endereco = new Endereco();	
		
		try {
			bo.validaEnderecoPessoa(new ValidationDSL(), endereco);
			
			fail("Não validou o endereço.");
		} catch(ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			
			// String.matches must match the whole message, hence .* on both sides. By default .
			// does not cross line breaks, so the text must sit on one line.
			assertTrue("Não deu a mensagem de erro esperada. Deu: "+e.getMessage(), e.getMessage().matches(".*O preenchimento do campo.*"));
		}
	}

	/**
	 * The DAO returns a record for id 1 with nome ANA. The test then expects the caller's own
	 * object to hold ANA, so decorate fills in the argument in place.
	 */
	public void testDecorateCompletaODadoRecebido() {
		final DadoPesquisaPessoa lido = new DadoPesquisaPessoa();
		lido.setId(1L);
		lido.setNome("ANA");
		mockery.checking(new Expectations() {{
			oneOf(pessoaDAO).dadosPesquisaPessoa(1L);
			will(returnValue(lido));
		}});
		DadoPesquisaPessoa dado = new DadoPesquisaPessoa();
		dado.setId(1L);
		bo.decorate(dado);
		assertEquals("ANA", dado.getNome());
	}
	
	
}
