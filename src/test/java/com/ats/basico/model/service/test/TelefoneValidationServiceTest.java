/*
 * Checks that TelefoneValidationServiceImpl.converte rejects malformed text with
 * ValidationException. It also checks that accepted formats fill DDI, DDD and number. Every
 * accepted case expects DDI 55, a digits-only number, and an empty DDD when no area code is given.
 */
package com.ats.basico.model.service.test;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.service.TelefoneValidationService;
import com.ats.basico.model.service.impl.TelefoneValidationServiceImpl;
import com.ats.framework.exception.ValidationException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class TelefoneValidationServiceTest extends TestCase {

	private static final Logger logger = Logger.getLogger( TelefoneValidationServiceTest.class );

	public void testConverteStringPojo() {
		TelefoneValidationServiceImpl<Telefone> service = new TelefoneValidationServiceImpl<Telefone>();

		// Rejects text with no digits, letters before the digits, and a letter inside the last
		// group.
		assertTelefoneInvalido( service, "xpto" );
		assertTelefoneInvalido( service, "xpto1234" );
		assertTelefoneInvalido( service, "31 1234-789A" );

		// Parenthesised, spaced, space-separated and run-together forms must all produce the same
		// three fields.
		assertTelefone( service, "(31)1234-4321", "55", "31", "12344321" );
		assertTelefone( service, "(31) 1234-4321", "55", "31", "12344321" );
		assertTelefone( service, "31 1234 4321", "55", "31", "12344321" );
		// The ten digits with no separators still split into the area code 31 and the eight-digit
		// number.
		assertTelefone( service, "3112344321", "55", "31", "12344321" );
		// With only eight digits there is no area code, so DDD is expected to be the empty string.
		assertTelefone( service, "12344321", "55", "", "12344321" );
	}

	private void assertTelefoneInvalido( TelefoneValidationService<Telefone> service, String numero ) {
		try {
			Telefone telefone = new Telefone();
			// converte fills the Telefone passed in. Returning without an exception counts as a
			// failure.
			service.converte( numero, telefone ) ;
			fail( "Aceitou um número inválido: " + numero );
		} catch ( ValidationException e ) {
			// The expected rejection is logged at info level along with the exception, and the
			// test continues.
			logger.info( "Rejeitou o valor " + numero + " conforme o esperado:", e );
		}
	}

	private void assertTelefone( TelefoneValidationService<Telefone> service, String numero, String ddi, String ddd, String fone ) {
		Telefone telefone = new Telefone();
		service.converte( numero, telefone );
		// Each field is asserted separately, so a failure message names the part that differs.
		assertEquals( "DDI do telefone " + numero + " não corresponde ao esperado.", ddi, telefone.getDdi() );
		assertEquals( "DDD do telefone " + numero + " não corresponde ao esperado.", ddd, telefone.getDdd() );
		assertEquals( "Fone do telefone " + numero + " não corresponde ao esperado.", fone, telefone.getFone() );
	}

}
