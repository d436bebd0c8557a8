/*
 * Tests AnoMesEFDCampoAccessor, built from the descriptor of an annotated AnoMes property. It
 * checks that a year-month is written as the month followed by the four-digit year with no
 * separator, and that this form reads back. A null value is written as an empty string, and empty
 * or null text reads as null.
 */
package com.ats.efd.service.accessor.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.service.accessor.AnoMesEFDCampoAccessor;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AnoMesUtil;

import java.beans.PropertyDescriptor;

import junit.framework.TestCase;

import org.springframework.beans.BeanUtils;

public class AnoMesEFDCampoAccessorTest extends TestCase {

	public static class ClasseTeste {
		private AnoMes anoMes;

		@CampoArquivoFiscal
		public AnoMes getAnoMes() {
			return anoMes;
		}

		public void setAnoMes(AnoMes anoMes) {
			this.anoMes = anoMes;
		}
	}

	public void testToString() {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "anoMes");
		AnoMesEFDCampoAccessor<ClasseTeste> accessor = new AnoMesEFDCampoAccessor<ClasseTeste>(pd);

		ClasseTeste o = new ClasseTeste();
		o.setAnoMes(AnoMesUtil.criaMesAno("12/2010"));
		// December 2010 becomes "12" followed by "2010", giving "122010".
		assertEquals("122010", accessor.toString(o));

		o.setAnoMes(null);
		assertEquals("", accessor.toString(o));
	}

	public void testFromString() {
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(ClasseTeste.class, "anoMes");
		AnoMesEFDCampoAccessor<ClasseTeste> accessor = new AnoMesEFDCampoAccessor<ClasseTeste>(pd);

		ClasseTeste o = new ClasseTeste();
		accessor.fromString(o, "122010");
		assertEquals(AnoMesUtil.criaMesAno("12/2010"), o.getAnoMes());

		// o still holds December 2010 here, so this checks that an empty string clears the field
		// to null rather than leaving it as it was.
		accessor.fromString(o, "");
		assertNull(o.getAnoMes());

		accessor.fromString(o, null);
		assertNull(o.getAnoMes());
	}
}
