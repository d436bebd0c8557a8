/*
 * JUnit 3 tests of the value semantics of the four-part key built by cria from three Long ids and
 * a date. Keys built from the same arguments must be equal and hash alike. Keys built from
 * entirely different arguments must differ in both equals and hashCode.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar.test;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.framework.util.DateUtil;

import junit.framework.TestCase;

public class ChaveProdutoGradeFilialDataTest extends TestCase {

	public void testEquals() {
		// Each pair is built separately from equal but distinct Long and Date objects, so the
		// assertions pass only if equals compares contents rather than references. The date
		// strings are written day/month/year.
		ChaveProdutoGradeFilialData chave1a = ChaveProdutoGradeFilialData.cria(Long.valueOf(300), Long.valueOf(123),
				Long.valueOf(753), DateUtil.stringParaData("31/12/2016"));
		ChaveProdutoGradeFilialData chave1b = ChaveProdutoGradeFilialData.cria(Long.valueOf(300), Long.valueOf(123),
				Long.valueOf(753), DateUtil.stringParaData("31/12/2016"));
		ChaveProdutoGradeFilialData chave2a = ChaveProdutoGradeFilialData.cria(Long.valueOf(952), Long.valueOf(271),
				Long.valueOf(587), DateUtil.stringParaData("31/01/2017"));
		ChaveProdutoGradeFilialData chave2b = ChaveProdutoGradeFilialData.cria(Long.valueOf(952), Long.valueOf(271),
				Long.valueOf(587), DateUtil.stringParaData("31/01/2017"));

		assertEquals(chave1a, chave1b);
		assertEquals(chave2a, chave2b);
		// The two keys differ in all four components at once, so this does not show which single
		// component equals depends on.
		assertFalse(chave1a.equals(chave2a));
	}

	public void testHashCode() {
		ChaveProdutoGradeFilialData chave1a = ChaveProdutoGradeFilialData.cria(Long.valueOf(300), Long.valueOf(123),
				Long.valueOf(753), DateUtil.stringParaData("31/12/2016"));
		ChaveProdutoGradeFilialData chave1b = ChaveProdutoGradeFilialData.cria(Long.valueOf(300), Long.valueOf(123),
				Long.valueOf(753), DateUtil.stringParaData("31/12/2016"));
		ChaveProdutoGradeFilialData chave2a = ChaveProdutoGradeFilialData.cria(Long.valueOf(952), Long.valueOf(271),
				Long.valueOf(587), DateUtil.stringParaData("31/01/2017"));
		ChaveProdutoGradeFilialData chave2b = ChaveProdutoGradeFilialData.cria(Long.valueOf(952), Long.valueOf(271),
				Long.valueOf(587), DateUtil.stringParaData("31/01/2017"));

		assertEquals(chave1a.hashCode(), chave1b.hashCode());
		assertEquals(chave2a.hashCode(), chave2b.hashCode());
		// This is stricter than the hashCode contract requires, so a hashCode change that makes
		// these two particular keys collide fails here even while equals still tells them apart.
		assertTrue(chave1a.hashCode() != chave2a.hashCode());
	}
}
