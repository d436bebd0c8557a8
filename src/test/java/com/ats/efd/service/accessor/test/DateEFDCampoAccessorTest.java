/*
 * Tests DateEFDCampoAccessor, built from the descriptor of an annotated Date property. It checks
 * that a date is written as day, month and four-digit year with no separators, and that this form
 * parses back. Empty or null text gives null, and a null date gives an empty string.
 */
package com.ats.efd.service.accessor.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.service.accessor.DateEFDCampoAccessor;
import com.ats.framework.util.DateUtil;

import java.beans.PropertyDescriptor;
import java.util.Date;

import junit.framework.TestCase;

import org.springframework.beans.BeanUtils;

public class DateEFDCampoAccessorTest extends TestCase {

	public static class ClasseTeste {
		private Date data;

		@CampoArquivoFiscal
		public Date getData() {
			return data;
		}

		public void setData(Date data) {
			this.data = data;
	}
	}

	public void testFromString() {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "data");

		ClasseTeste o = new ClasseTeste();
		DateEFDCampoAccessor<ClasseTeste> accessor = new DateEFDCampoAccessor<ClasseTeste>(pd);
		accessor.fromString(o, "31122010");
		// Text 31122010 parses to the same Date that DateUtil produces from 31/12/2010.
		assertEquals(DateUtil.stringParaData("31/12/2010"), o.getData());

		// This runs after the successful parse, so a null result here shows that empty text
		// overwrites an existing date instead of being ignored.
		accessor.fromString(o, "");
		assertNull(o.getData());

		accessor.fromString(o, null);
		assertNull(o.getData());
	}

	public void testToString() {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "data");

		ClasseTeste o = new ClasseTeste();
		DateEFDCampoAccessor<ClasseTeste> accessor = new DateEFDCampoAccessor<ClasseTeste>(pd);
		o.setData(DateUtil.stringParaData("31/12/2010"));
		assertEquals("31122010", accessor.toString(o));

		o.setData(null);
		assertEquals("", accessor.toString(o));
	}
}
