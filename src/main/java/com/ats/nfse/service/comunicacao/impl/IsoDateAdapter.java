/*
 * JAXB adapter between XML text and XMLGregorianCalendar. Writing uses the calendar's own XML
 * form; reading parses ISO text into a Date through DateUtil, then converts it back into a
 * calendar.
 */
package com.ats.nfse.service.comunicacao.impl;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

public class IsoDateAdapter extends XmlAdapter<String, XMLGregorianCalendar>{
	
	@Override
	public String marshal(XMLGregorianCalendar valor)
			throws Exception {
		// A null calendar is written as null.
		return valor == null ? null : valor.toXMLFormat();
	}

	@Override
	public XMLGregorianCalendar unmarshal(String texto)
			throws Exception {
		// Text that NullUtil.isEmpty accepts becomes null instead of reaching the parser.
		if(NullUtil.isEmpty(texto))
			return null;

		Date data = DateUtil.isoParaDataHora(texto);
		return DateUtil.toXmlGregorianCalendar(data);
	}

}
