/*
 * Tests the adapter in both directions: marshal writes an XMLGregorianCalendar as an ISO-8601
 * string with milliseconds and an offset, and unmarshal reads such strings back to the same
 * instant that DateUtil parses from the dd/MM/yyyy forms.
 */
package com.ats.nfse.service.comunicacao.test;

import com.ats.framework.util.DateUtil;
import com.ats.nfse.service.comunicacao.impl.IsoDateAdapter;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class IsoDateAdapterTest {

	private IsoDateAdapter adapter = new IsoDateAdapter();

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testaMarshal() throws Exception {
		Assert.assertEquals("2014-03-18T00:00:00.000-03:00", adapter.marshal(DateUtil.toXmlGregorianCalendar(DateUtil.stringParaData("18/03/2014"))));
		Assert.assertEquals("2014-03-18T16:02:00.000-03:00", adapter.marshal(DateUtil.toXmlGregorianCalendar(DateUtil.stringParaDataHora("18/03/2014 16:02"))));
	}

	@Test
	public void testaUnmarshal() throws Exception {
		Assert.assertEquals(DateUtil.stringParaData("18/03/2014"), adapter.unmarshal("2014-03-18T00:00:00.000-03:00").toGregorianCalendar().getTime());
		// A bare date with no time or offset must parse to the same instant as the date-only
		// DateUtil value.
		Assert.assertEquals(DateUtil.stringParaData("18/03/2014"), adapter.unmarshal("2014-03-18").toGregorianCalendar().getTime());
		Assert.assertEquals(DateUtil.stringParaDataHora("18/03/2014 16:02"), adapter.unmarshal("2014-03-18T16:02:00.000-03:00").toGregorianCalendar().getTime());
	}
}
