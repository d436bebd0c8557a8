/*
 * Tests NumberEFDCampoAccessor on int, long and double properties of one bean. Integers are
 * written as plain digits and parsed back unchanged. Doubles are written with a comma as decimal
 * separator and always two decimals, with extra digits rounded. They parse from text with or
 * without a comma part. The descriptors and accessors are static and shared by both tests, while
 * each test makes its own bean.
 */
package com.ats.efd.service.accessor.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.service.accessor.NumberEFDCampoAccessor;

import java.beans.PropertyDescriptor;

import junit.framework.TestCase;

import org.springframework.beans.BeanUtils;

public class NumberEFDCampoAccessorTest extends TestCase {

	public static class ClasseTeste {
		private int inteiro;
		private long longo;
		private double real;

		@CampoArquivoFiscal
		public int getInteiro() {
			return inteiro;
		}

		public void setInteiro(int inteiro) {
			this.inteiro = inteiro;
		}

		@CampoArquivoFiscal
		public long getLongo() {
			return longo;
		}

		public void setLongo(long longo) {
			this.longo = longo;
		}

		@CampoArquivoFiscal
		public double getReal() {
			return real;
		}

		public void setReal(double real) {
			this.real = real;
		}
	}

	/**
	 * The descriptors are looked up once, when this nested class is first used.
	 * AccessorsClasseTeste reads them during its own static initialization, and that read is what
	 * triggers the lookup.
	 */
	public static class DescriptorsClasseTeste {
		public static PropertyDescriptor INTEIRO = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "inteiro");
		public static PropertyDescriptor LONGO = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "longo");
		public static PropertyDescriptor REAL = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "real");
	}

	/**
	 * One accessor per property, all of the same class. The three getters carry identical
	 * annotations, so the different output for the double property follows from its type.
	 */
	public static class AccessorsClasseTeste {
		public static NumberEFDCampoAccessor<ClasseTeste> INTEIRO = new NumberEFDCampoAccessor<ClasseTeste>(
				DescriptorsClasseTeste.INTEIRO);
		public static NumberEFDCampoAccessor<ClasseTeste> LONGO = new NumberEFDCampoAccessor<ClasseTeste>(
				DescriptorsClasseTeste.LONGO);
		public static NumberEFDCampoAccessor<ClasseTeste> REAL = new NumberEFDCampoAccessor<ClasseTeste>(
				DescriptorsClasseTeste.REAL);
	}

	/**
	 * One bean is reused, and each setter changes only its own field, so the int, long and double
	 * groups do not affect each other.
	 */
	public void testToString() {
		ClasseTeste o = new ClasseTeste();

		o.setInteiro(1);
		assertEquals("1", AccessorsClasseTeste.INTEIRO.toString(o));
		o.setInteiro(12);
		assertEquals("12", AccessorsClasseTeste.INTEIRO.toString(o));
		o.setInteiro(123);
		assertEquals("123", AccessorsClasseTeste.INTEIRO.toString(o));
		o.setInteiro(1234);
		assertEquals("1234", AccessorsClasseTeste.INTEIRO.toString(o));

		o.setLongo(1);
		assertEquals("1", AccessorsClasseTeste.LONGO.toString(o));
		o.setLongo(12);
		assertEquals("12", AccessorsClasseTeste.LONGO.toString(o));
		o.setLongo(123);
		assertEquals("123", AccessorsClasseTeste.LONGO.toString(o));
		o.setLongo(1234);
		assertEquals("1234", AccessorsClasseTeste.LONGO.toString(o));

		// A whole double still gets two decimals after a comma: 1.0 becomes "1,00".
		o.setReal(1.0D);
		assertEquals("1,00", AccessorsClasseTeste.REAL.toString(o));
		o.setReal(12.0D);
		assertEquals("12,00", AccessorsClasseTeste.REAL.toString(o));
		o.setReal(123.0D);
		assertEquals("123,00", AccessorsClasseTeste.REAL.toString(o));
		o.setReal(123.45D);
		assertEquals("123,45", AccessorsClasseTeste.REAL.toString(o));
		// The third decimal is rounded, not cut off: 123.456 gives "123,46", not "123,45".
		o.setReal(123.456D);
		assertEquals("123,46", AccessorsClasseTeste.REAL.toString(o));
		// No thousands grouping is added: 12345.67 gives "12345,67".
		o.setReal(12345.67D);
		assertEquals("12345,67", AccessorsClasseTeste.REAL.toString(o));
	}

	public void testFromString() {
		ClasseTeste o = new ClasseTeste();

		AccessorsClasseTeste.INTEIRO.fromString(o, "1");
		assertEquals(1, o.getInteiro());
		AccessorsClasseTeste.INTEIRO.fromString(o, "12");
		assertEquals(12, o.getInteiro());
		AccessorsClasseTeste.INTEIRO.fromString(o, "123");
		assertEquals(123, o.getInteiro());

		AccessorsClasseTeste.LONGO.fromString(o, "1");
		assertEquals(1, o.getLongo());
		AccessorsClasseTeste.LONGO.fromString(o, "12");
		assertEquals(12, o.getLongo());
		AccessorsClasseTeste.LONGO.fromString(o, "123");
		assertEquals(123, o.getLongo());

		// Doubles parse from text without a comma as well as with a comma as decimal separator;
		// "123,45" gives 123.45.
		AccessorsClasseTeste.REAL.fromString(o, "1");
		assertEquals(1.0D, o.getReal());
		AccessorsClasseTeste.REAL.fromString(o, "12");
		assertEquals(12.0D, o.getReal());
		AccessorsClasseTeste.REAL.fromString(o, "123");
		assertEquals(123.0D, o.getReal());
		AccessorsClasseTeste.REAL.fromString(o, "123,00");
		assertEquals(123.0D, o.getReal());
		AccessorsClasseTeste.REAL.fromString(o, "123,45");
		assertEquals(123.45D, o.getReal());
	}
}
