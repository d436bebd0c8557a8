package com.ats.basico.model.service.test;

import com.ats.basico.model.service.impl.CnpjCpfServiceImpl;
import com.ats.framework.util.ListaMensagens;

import junit.framework.TestCase;

public class CnpjCpfServiceTest extends TestCase {

	CnpjCpfServiceImpl service;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.service = new CnpjCpfServiceImpl();
	}

	/**
	 * Test method for {@link com.ats.basico.model.service.impl.CnpjCpfServiceImpl#valida(java.lang.String, java.lang.String, com.ats.framework.util.ListaMensagens)}.
	 */
	public void testValidaStringStringListaMensagens() {
		// One message list is shared by every call in this test.
		ListaMensagens msg = new ListaMensagens();

		// Um CPF que vale para todos...
		assertTrue(this.service.valida("01234567890", "", msg));

		// CPFs diferentes...
		assertTrue(this.service.valida("33575795886", "", msg));

		// CPF inválido...
		assertFalse(this.service.valida("88888888888", "", msg));
	}

	/**
	 * Test method for {@link com.ats.basico.model.service.impl.CnpjCpfServiceImpl#validaFisica(java.lang.String, java.lang.String, com.ats.framework.util.ListaMensagens)}.
	 */
	public void testValidaFisica() {
		ListaMensagens msg = new ListaMensagens();

		// CPF válido...
		assertTrue(this.service.validaFisica("15795716464", "", msg));

		// This valid CPF and the invalid one below differ only in the last digit, so the check
		// digit is what is being tested.
		assertTrue(this.service.validaFisica("33575795886", "", msg));

		// CPFs inválidos...
		assertFalse(this.service.validaFisica("33575795887", "", msg));
		// A CPF of one repeated digit must be rejected.
		assertFalse(this.service.validaFisica("88888888888", "", msg));
	}

	/**
	 * Test method for {@link com.ats.basico.model.service.impl.CnpjCpfServiceImpl#validaJuridica(java.lang.String, java.lang.String, com.ats.framework.util.ListaMensagens)}.
	 */
	public void testValidaJuridica() {
		ListaMensagens msg = new ListaMensagens();

		// CNPJs válidos...
		assertTrue(this.service.validaJuridica("33044412000182", "", msg));

		// This valid CNPJ and the invalid one below differ only in the last digit.
		assertTrue(this.service.validaJuridica("11874621000110", "", msg));

		// CNPJs inválidos...
		assertFalse(this.service.validaJuridica("11874621000111", "", msg));
		// A CNPJ of one repeated digit must be rejected.
		assertFalse(this.service.validaJuridica("88888888888888", "", msg));

	}

}
