/*
 * JUnit 3 test that two-part keys built by cria from the same pair of Long values are equal, and
 * that keys built from different values are not.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar.test;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;

import junit.framework.TestCase;

public class ChaveProdutoGradeTest extends TestCase {

	public void testEquals() {
		ChaveProdutoGrade chave1a = ChaveProdutoGrade.cria(Long.valueOf(300), Long.valueOf(123));
		ChaveProdutoGrade chave1b = ChaveProdutoGrade.cria(Long.valueOf(300), Long.valueOf(123));
		ChaveProdutoGrade chave2a = ChaveProdutoGrade.cria(Long.valueOf(952), Long.valueOf(271));
		ChaveProdutoGrade chave2b = ChaveProdutoGrade.cria(Long.valueOf(952), Long.valueOf(271));

		assertEquals(chave1a, chave1b);
		assertEquals(chave2a, chave2b);
		// Both ids differ between these keys, and hashCode is not checked in this test.
		assertFalse(chave1a.equals(chave2a));
	}
}
