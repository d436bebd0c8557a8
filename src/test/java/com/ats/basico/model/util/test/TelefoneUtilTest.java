/*
 * Pins the behaviour of TelefoneUtil's formatting, parsing and validation on Telefone objects.
 * toString is expected to wrap the DDD in parentheses and put a hyphen before the last four
 * digits. fromString is expected to drop spaces, punctuation and leading zeros, take the first two
 * digits as DDD only when ten or eleven digits remain, and reject inputs that are too short or
 * contain letters.
 */
package com.ats.basico.model.util.test;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ValidationException;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelefoneUtilTest extends TestCase
{
	private static final Logger logger = LoggerFactory.getLogger(TelefoneUtilTest.class);

	public void testToString()
	{
		Telefone telefone = new Telefone();
		
		telefone.setFone("35550144");
		telefone.setDdd("31");
		
		assertEquals("(31) 3555-0144", TelefoneUtil.toString(telefone));
		
		telefone.setFone("3555-0144");
		telefone.setDdd("31");
		
		assertEquals("(31) 3555-0144", TelefoneUtil.toString(telefone));

		telefone.setFone("123456789");
		telefone.setDdd("31");
		
		// Nine-digit numbers split as five plus four, so 123456789 becomes 12345-6789.
		assertEquals("(31) 12345-6789", TelefoneUtil.toString(telefone));
	}
	
	public void testFromString()
	{
		// Null, empty and blank text must all yield an empty DDD and number, not an error.
		assertFromString("", "", null);
		assertFromString("", "", "");
		assertFromString("", "", "   ");
		assertFromString("", "12345678", "12345678");
		assertFromString("", "12345678", "1234 5678");
		assertFromString("", "12345678", "1234-5678");
		assertFromString("97", "12345678", "(97)1234-5678");
		assertFromString("97", "12345678", "9712345678");
		// Leading zeros are dropped: 00003135550177 leaves 3135550177, ten digits, split into DDD
		// 31 and number 35550177.
		assertFromString("31", "35550177", "00003135550177");
		// Nine digits alone are a number without DDD; only with two more digits, as in
		// 31123456789, is a DDD taken.
		assertFromString("", "123456789", "123456789");
		assertFromString("31", "123456789", "31123456789");
		assertFromString("31", "123456789", "31 12345 6789");
		assertFromString("31", "123456789", "31 12345-6789");
		assertFromString("31", "123456789", "(31) 12345-6789");
		assertFromString("31", "123456789", "000031123456789");
		
		// Each of these must raise ValidationException; the helper fails the test if fromString
		// returns normally.
		assertFromStringIsInvalid("1");
		assertFromStringIsInvalid("31");
		assertFromStringIsInvalid("123");
		assertFromStringIsInvalid("12345");
		assertFromStringIsInvalid("B71234567A");
	}
	
	public void testIsValid()
	{
		assertIsValid("", "");
		assertIsValid("31", "12345678");
		// A two-digit fone is invalid even with an empty DDD, while both fields empty count as
		// valid.
		assertIsInvalid("", "31");
	}

	private void assertIsValid(String ddd, String fone)
	{
		Telefone telefone = new Telefone();
		telefone.setDdd(ddd);
		telefone.setFone(fone);
		
		assertTrue(TelefoneUtil.isValid(telefone));
	}

	private void assertIsInvalid(String ddd, String fone)
	{
		Telefone telefone = new Telefone();
		telefone.setDdd(ddd);
		telefone.setFone(fone);
		
		assertFalse(TelefoneUtil.isValid(telefone));
	}

	private void assertFromStringIsInvalid(String text)
	{
		try
		{
			Telefone telefone = new Telefone();
			TelefoneUtil.fromString(telefone, text);
			fail("Aceitou um número de telefone inválido");
		}
		catch (ValidationException e)
		{
			logger.debug("Deu erro conforme esperado.");
			logger.trace("Deu erro conforme esperado.", e);
		}
	}

	private void assertFromString(String ddd, String fone, String text)
	{
		Telefone telefone = new Telefone();
		TelefoneUtil.fromString(telefone, text);
		
		assertFone(telefone, ddd, fone);
	}

	private void assertFone(Telefone t, String ddd, String fone)
	{
		// None of these inputs may produce a DDI; it must stay the empty string.
		assertEquals("", t.getDdi());
		assertEquals(ddd, t.getDdd());
		assertEquals(fone, t.getFone());
	}
}
