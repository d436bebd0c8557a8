package com.ats.documentofiscal.model.bo.impl.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.documentofiscal.model.bo.impl.DocumentoFiscalBOImpl;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.exception.ValidationException;

import org.junit.Test;

/**
 * The NF-e access key typed on an entry note: 44 digits whose last is the modulo 11 check digit of
 * the first 43 (key of the layout manual's example).
 */
public class ValidaChaveNFeTest {

	private static final String CHAVE = "35080599999090910270550010000000015180051273";

	private final DocumentoFiscalBOImpl<DocumentoFiscal> bo = new DocumentoFiscalBOImpl<DocumentoFiscal>();

	private void assertRecusa(String chave, String trecho) {
		try {
			bo.validaChaveNFe(chave);
			fail("aceitou " + chave);
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMensagens().toString().contains(trecho));
		}
	}

	@Test
	public void aceitaChaveComDigitoCorreto() {
		bo.validaChaveNFe(CHAVE);
	}

	@Test
	public void recusaDigitoVerificadorErrado() {
		assertRecusa(CHAVE.substring(0, 43) + "4", "dígito verificador");
	}

	@Test
	public void recusaTamanhoOuLetrasAntesDoDigito() {
		assertRecusa(CHAVE.substring(0, 43), "44 caracteres");
		assertRecusa(CHAVE.substring(0, 42) + "X3", "dígitos numéricos");
	}
}
