/*
 * Checks LeitorTabelaSefaz, built from the test class, against exactly three rows: Brasília, Belo
 * Horizonte and Exterior, each with start 01012009. One test reads rows as raw String arrays
 * through the Iterator interface. The other calls the reader's typed getters after next(),
 * expecting an Integer code, a String name, a parsed start Date and a null end date.
 */
package com.ats.basico.model.util.test;

import com.ats.basico.model.util.LeitorTabelaSefaz;
import com.ats.framework.util.DateUtil;

import java.util.Date;
import java.util.Iterator;

import junit.framework.TestCase;

public class LeitorTabelaSefazTest extends TestCase
{
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
	}
	
	public void testIterator()
	{
		Iterator<String[]> leitor = new LeitorTabelaSefaz(getClass());
		
		assertLinha(leitor, "5300108", "Brasília", "01012009");
		assertLinha(leitor, "3106200", "Belo Horizonte", "01012009");
		assertLinha(leitor, "9999999", "Exterior", "01012009");
		
		assertFalse(leitor.hasNext());
	}

	public void testConversion()
	{
		LeitorTabelaSefaz leitor = new LeitorTabelaSefaz(getClass());
		
		assertLinha(leitor, 5300108, "Brasília", DateUtil.stringParaData("01/01/2009"), null);
		assertLinha(leitor, 3106200, "Belo Horizonte", DateUtil.stringParaData("01/01/2009"), null);
		assertLinha(leitor, 9999999, "Exterior", DateUtil.stringParaData("01/01/2009"), null);
		
		assertFalse(leitor.hasNext());
	}

	private void assertLinha(Iterator<String[]> leitor, String codigo, String nome, String dataInicio)
	{
		assertTrue(leitor.hasNext());
		
		String[] campos = leitor.next();
		assertEquals(codigo, campos[0]);
		assertEquals(nome, campos[1]);
		assertEquals(dataInicio, campos[2]);
	}

	/**
	 * next() must be called first, because the typed getters read the current row by column index.
	 */
	private void assertLinha(LeitorTabelaSefaz leitor, Integer codigo, String nome, Date dataInicio, Date dataFinal)
	{
		assertTrue(leitor.hasNext());
		
		assertNotNull(leitor.next());
		assertEquals(codigo, leitor.getInteger(0));
		assertEquals(nome, leitor.getString(1));
		assertEquals(dataInicio, leitor.getDate(2));
		// Column 3 is expected to be null for every row, so an absent end date must read as null
		// rather than fail.
		assertEquals(dataFinal, leitor.getDate(3));
	}

}
