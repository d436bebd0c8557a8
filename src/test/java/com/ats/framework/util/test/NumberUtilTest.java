package com.ats.framework.util.test;

import com.ats.framework.util.NumberUtil;

import org.junit.Assert;
import org.junit.Test;

/**
 * NumberUtil: notação alfabética das colunas.
 */
public class NumberUtilTest {

	/**
	 * A partir de 677 a coluna tem três letras: 702 é "ZZ", 703 "AAA", e a conversão de volta dá o
	 * mesmo número.
	 */
	@Test
	public void baseAlfaComTresLetras() {
		Assert.assertEquals("ZA", NumberUtil.baseAlfa(677));
		Assert.assertEquals("ZZ", NumberUtil.baseAlfa(702));
		Assert.assertEquals("AAA", NumberUtil.baseAlfa(703));
		Assert.assertEquals(703, NumberUtil.baseAlfa("AAA"));
	}
}
