package com.ats.framework.faces.converter.util.test;

import com.ats.framework.faces.converter.util.EnumConverterUtil;
import com.ats.framework.faces.converter.util.NumberConverterUtil;

import java.math.BigDecimal;

import org.junit.Assert;
import org.junit.Test;

public class ConverterUtilTest {

	public enum Situacao {
		ATIVA {
			@Override
			public boolean isAtiva() {
				return true;
			}
		},
		INATIVA;

		public boolean isAtiva() {
			return false;
		}

		@Override
		public String toString() {
			return "Situação " + name().toLowerCase();
		}
	}

	/** The text of a constant with its own body, or of an enum with its own toString, parses back. */
	@Test
	public void testaEnumIdaEVolta() {
		for (Situacao s : Situacao.values()) {
			Assert.assertSame(s, EnumConverterUtil.stringToEnum(EnumConverterUtil.enumToString(s)));
		}
	}

	/** A decimal with more digits than a double holds is kept as typed. */
	@Test
	public void testaBigDecimalSemPerda() {
		Assert.assertEquals(new BigDecimal("12345678901234567.89"),
				NumberConverterUtil.converteBigDecimal("12.345.678.901.234.567,89", 2));
	}
}
