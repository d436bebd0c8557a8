/*
 * Tests CepPadraoBOImpl against jMock mocks, with no database or application context. Each test
 * builds its own Mockery, wires the mocks in through setters and declares the expected calls. It
 * then runs the BO and finishes with assertIsSatisfied, which fails if any expected call did not
 * happen. One test covers postal-code cleanup and length checks. The other covers turning a
 * CepPadrao record into an Endereco with country, state, city and CEP lookups.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.bo.impl.CepPadraoBOImpl;
import com.ats.basico.model.dao.CEPPadraoDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.ceppadrao.CepPadrao;
import com.ats.framework.exception.ValidationException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class CepPadraoBOTest extends TestCase {
	
	private static final Logger logger = Logger.getLogger( CepPadraoBOTest.class );

	public void testBuscaCepPadrao() {
		// Cria mokery
		final Mockery mockery = new Mockery();
		
		// Cria do BO a ser testado
		final CepPadraoBOImpl bo = new CepPadraoBOImpl();
		
		// Cria os atributos do BO que serao mockados
		final CEPPadraoDAO dao = mockery.mock( CEPPadraoDAO.class );
		bo.setDao(dao);

		final CepPadrao cep1 = new CepPadrao();
		mockery.checking(new Expectations() {{
			// exactly(2) requires both "12345678" and "12345-678" to reach the DAO as the same
			// eight digits, so the dash must be removed before the lookup.
			exactly(2).of(dao).buscaPeloCEP("12345678"); will( returnValue(cep1) );
			// A single lookup that returns null checks that an unknown code comes back as null and
			// does not throw.
			oneOf(dao).buscaPeloCEP("12345679"); will( returnValue(null) );
		}});
		
		assertNotNull( bo.buscaCepPadrao("12345678") );
		assertNotNull( bo.buscaCepPadrao("12345-678") );
		assertNull( bo.buscaCepPadrao("12345679") );
		// No expectation exists for an empty string, so the BO must return null without calling
		// the DAO, or jMock fails the test on the unexpected call.
		assertNull( bo.buscaCepPadrao(""));
		try {
			// Ten digits must raise ValidationException before any DAO call. fail() only runs if
			// nothing is thrown, and the assertNull around the call never decides the result.
			assertNull( bo.buscaCepPadrao("1234567890"));
			fail();
		} catch (ValidationException e) {
			logger.debug("Deu erro, conforme esperado.", e);
		}
		
		try {
			// Four digits, too short, must also raise ValidationException.
			assertNull( bo.buscaCepPadrao("1234"));
			fail();
		} catch (ValidationException e) {
			logger.debug("Deu erro, conforme esperado.", e);
		}
		
		mockery.assertIsSatisfied();
	}
	
	public void testConverteEndereco() {
		// Cria mokery
		final Mockery mockery = new Mockery();
		
		// Cria do BO a ser testado
		final CepPadraoBOImpl bo = new CepPadraoBOImpl();
		
		// Cria os atributos do BO que serao mockados
		final CEPPadraoDAO dao = mockery.mock( CEPPadraoDAO.class );
		final PaisBO<Pais> paisBO = mockery.mock( PaisBO.class );
		final EstadoBO<Estado> estadoBO = mockery.mock( EstadoBO.class );
		final CidadeBO<Cidade> cidadeBO = mockery.mock( CidadeBO.class );
		final CepBO<Cep> cepBO = mockery.mock( CepBO.class );
		
		// Coloca os BO's no BO de origem
		bo.setDao(dao);
		bo.setPaisBO(paisBO);
		bo.setEstadoBO(estadoBO);
		bo.setCidadeBO(cidadeBO);
		bo.setCepBO(cepBO);
		
		// resultados esperados
		mockery.checking(new Expectations() {{
			oneOf(paisBO).paisDefault(); will( returnValue( new Pais() ) );
			// The state lookup must receive the UF taken from the CepPadrao ("MG"). Any Pais is
			// accepted, so the object returned by paisDefault is not checked.
			oneOf(estadoBO).busca(with( any( Pais.class ) ), with( "MG" ) ); will( returnValue( new Estado() ) );
			oneOf(cidadeBO).buscaCidade(with( any( Estado.class ) ), with( "BELO HORIZONTE" )); will( returnValue( new Cidade() ) );
			// No return value is set here. The expectation only requires the lookup to happen once
			// with the raw eight-digit code.
			oneOf(cepBO).buscaPorNumeroCep("12345678");
		}});
		
		// Executa o teste
		CepPadrao cepPadrao = new CepPadrao();
		cepPadrao.setUf("MG");
		cepPadrao.setCidade("BELO HORIZONTE");
		cepPadrao.setCep("12345678");
		// The location type "R" must expand to "RUA", as asserted below.
		cepPadrao.setTipoLoc("R");
		cepPadrao.setRua("TESTES");
		cepPadrao.setBairro("TESTADORES");
		
		Endereco end = bo.converteEndereco( cepPadrao );
		assertEquals( "RUA", end.getTipo() );
		assertEquals( "TESTES", end.getLogradouro() );
		assertEquals( "TESTADORES", end.getBairro() );
		assertNotNull( end.getCidade() );
		assertNotNull( end.getCep() );
		
		// Verifica se deu certo
		mockery.assertIsSatisfied();
	}
}
