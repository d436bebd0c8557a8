/*
 * Tests BooleanSubFieldValidator: a saveState/restoreState round trip onto a fresh instance must
 * keep message, field name, default and expected values. The validation test reuses the one
 * validator from setUp, so each block inherits the settings left by the previous one. validate
 * must pass on a match, throw ValidatorException on a mismatch, abort on an unknown property, and
 * stay silent for null or once disabled.
 */
package com.ats.framework.faces.validator.test;

import com.ats.framework.faces.validator.BooleanSubFieldValidator;

import javax.faces.event.AbortProcessingException;
import javax.faces.validator.ValidatorException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BooleanSubFieldValidatorTest {

	private static final Logger logger = LoggerFactory.getLogger(BooleanSubFieldValidatorTest.class);

	private BooleanSubFieldValidator validator;

	@Before
	public void setUp() throws Exception {
		validator = new BooleanSubFieldValidator();
	}

	@After
	public void tearDown() throws Exception {
    }

	@Test
	public void testaArmazenamentoRestauracaoEstadoComponente() {
		BooleanSubFieldValidator original = new BooleanSubFieldValidator();
		original.setMensagem("XXXX");
		original.setNomeCampo("YYYYY");
		original.setValorDefault(false);
		original.setValorEsperado(true);

		// A null context is passed, so the round trip runs without any JSF runtime.
		Object state = original.saveState(null);

		BooleanSubFieldValidator novo = new BooleanSubFieldValidator();
		novo.restoreState(null, state);
		
		Assert.assertEquals(original.getMensagem(), novo.getMensagem());
		Assert.assertEquals(original.getNomeCampo(), novo.getNomeCampo());
		Assert.assertEquals(original.isValorDefault(), novo.isValorDefault());
		Assert.assertEquals(original.isValorEsperado(), novo.isValorEsperado());
	}

	@Test
	public void testValidacao() {
		ClasseTeste valorCampoTrue = new ClasseTeste();
		valorCampoTrue.setCampoBooleano(true);

		ClasseTeste valorCampoFalse = new ClasseTeste();
		valorCampoFalse.setCampoBooleano(false);
		
		//Nao gera erro de inconsistencia
		validator.setValorEsperado(true);
		validator.setNomeCampo("campoBooleano");
		// Context and component are null; only the bean value and the configured field name drive
		// the check.
		validator.validate(null, null, valorCampoTrue);
		
		//Nao gera erro de inconsistencia
		validator.setValorEsperado(false);
		validator.setNomeCampo("campoBooleano");
		validator.validate(null, null, valorCampoFalse);
		
		//Campo inexistente - aborta o processamento
		validator.setNomeCampo("campoInexistente");
		// The expected value is still false from the previous step; only the unknown field name
		// causes the abort.
		try {
			validator.validate(null, null, valorCampoFalse);
			// Reached only if validate returns normally, which turns silence into a failure.
			Assert.fail("Aceitou um campo inexistente.");
		} catch (AbortProcessingException e) {
			logger.debug("Deu erro de campo inexistente, conforme esperado.", e);
		}
		
		//Valor inválido
		validator.setValorEsperado(true);
		validator.setNomeCampo("campoBooleano");
		try {
			// Expected true against a false property is a mismatch, which must surface as
			// ValidatorException rather than an abort.
			validator.validate(null, null, valorCampoFalse);
			Assert.fail("Aceitou um valor inválido.");
		} catch (ValidatorException e) {
			logger.debug("Deu erro de validação, conforme esperado.", e);
		}
		
		//Valor inválido
		validator.setValorEsperado(false);
		validator.setNomeCampo("campoBooleano");
		try {
			validator.validate(null, null, valorCampoTrue);
			Assert.fail("Aceitou um valor inválido.");
		} catch (ValidatorException e) {
			logger.debug("Deu erro de validação, conforme esperado.", e);
		}
		
		//Não faz nada 
		validator.validate(null, null, null);
		
		//Não faz nada 
		validator.setDisabled(true);
		validator.setValorEsperado(false);
		validator.setNomeCampo("campoBooleano");
		// Disabled was set just before; expected false matches this bean, but the next call
		// mismatches and still must not throw.
		validator.validate(null, null, valorCampoFalse);		
		validator.validate(null, null, valorCampoTrue);
	}

	
	//************************************************************************************************************
    //BEAN
    //************************************************************************************************************

	public static class ClasseTeste {
		/**
		 * The name passed to setNomeCampo must match this property; no property answers to
		 * campoInexistente.
		 */
		private boolean campoBooleano;

		public boolean isCampoBooleano() {
			return campoBooleano;
		}

		public void setCampoBooleano(boolean campoBooleano) {
			this.campoBooleano = campoBooleano;
		}
	}
}
