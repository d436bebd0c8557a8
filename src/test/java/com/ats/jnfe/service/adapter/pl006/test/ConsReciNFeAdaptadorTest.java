/*
 * Feeds a fixed retConsReciNFe document to ConsReciNFeAdaptadorImpl.converte and checks the
 * RetConsReciNFe it builds, with one ProtNFe per protNFe element. Both tests pass null as the
 * first argument and read from a StreamSource over a StringReader, so nothing outside the JVM is
 * touched. The first test checks the lot fields and each protocol in document order; the second
 * changes only the receipt time offset to check that it becomes an absolute instant.
 */
package com.ats.jnfe.service.adapter.pl006.test;

import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.service.adapter.pl006.ConsReciNFeAdaptadorImpl;

import java.io.StringReader;
import java.time.Instant;
import java.util.Date;
import java.util.Iterator;

import javax.xml.transform.stream.StreamSource;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reading the SEFAZ answer to a lot receipt: the lot's status and one protocol per NF-e.
 */
public class ConsReciNFeAdaptadorTest {

	/**
	 * Two protocols on purpose: the first is authorized (cStat 100) and carries nProt and digVal,
	 * the second is rejected (cStat 539) and has neither, so both shapes of infProt are read.
	 */
	private static final String RETORNO = "<retConsReciNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"3.10\">"
			+ "<tpAmb>2</tpAmb><verAplic>SP_NFE_PL_008f</verAplic><nRec>351000000000001</nRec><cStat>104</cStat>"
			+ "<xMotivo>Lote processado</xMotivo><cUF>35</cUF><dhRecbto>2016-06-01T10:15:30-03:00</dhRecbto>"
			+ "<protNFe versao=\"3.10\"><infProt><tpAmb>2</tpAmb><verAplic>SP_NFE_PL_008f</verAplic>"
			+ "<chNFe>35160600000000000191550010000000011000000090</chNFe><dhRecbto>2016-06-01T10:15:30-03:00</dhRecbto>"
			+ "<nProt>135160000000001</nProt><digVal>q4UZMjNM0GMcz/U0L6BEXbbsgXI=</digVal><cStat>100</cStat>"
			+ "<xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe>"
			+ "<protNFe versao=\"3.10\"><infProt><tpAmb>2</tpAmb><verAplic>SP_NFE_PL_008f</verAplic>"
			+ "<chNFe>35160600000000000191550010000000021000000023</chNFe><dhRecbto>2016-06-01T10:15:31-03:00</dhRecbto>"
			+ "<cStat>539</cStat><xMotivo>Rejeicao: Duplicidade de NF-e</xMotivo></infProt></protNFe>"
			+ "</retConsReciNFe>";

	@Test
	public void leSituacaoDoLoteEProtocoloDeCadaNota() {
		RetConsReciNFe ret = new ConsReciNFeAdaptadorImpl().converte(null, new StreamSource(new StringReader(RETORNO)));

		Assert.assertEquals("104", ret.getCStat());
		Assert.assertEquals("351000000000001", ret.getNRec());
		// tpAmb is mapped to a char, so the expected value is the character '2'.
		Assert.assertEquals('2', ret.getTpAmb());
		Assert.assertEquals(2, ret.getProtNFe().size());

		// The assertions below depend on getProtNFe keeping the order the elements have in the
		// document.
		Iterator<ProtNFe> it = ret.getProtNFe().iterator();
		ProtNFe autorizada = it.next();
		Assert.assertEquals("35160600000000000191550010000000011000000090", autorizada.getChNFe());
		Assert.assertEquals("100", autorizada.getCStat());
		Assert.assertEquals("135160000000001", autorizada.getNProt());
		// Turning the bytes back into a String gives the element text as written, so digVal is
		// kept as its text and not decoded.
		Assert.assertEquals("q4UZMjNM0GMcz/U0L6BEXbbsgXI=", new String(autorizada.getDigVal()));

		ProtNFe rejeitada = it.next();
		Assert.assertEquals("539", rejeitada.getCStat());
		Assert.assertEquals("Rejeicao: Duplicidade de NF-e", rejeitada.getXMotivo());
		// The rejected note has no protocol of its own.
		Assert.assertEquals("", rejeitada.getNProt());
		// Each protocol is linked back to the RetConsReciNFe that holds it.
		Assert.assertSame(ret, rejeitada.getRetConsReciNFe());
	}

	@Test
	public void leHoraDoRecebimentoComOFusoInformado() {
		// A SEFAZ one hour behind the server's zone: 10:15:30-04:00 is 14:15:30 UTC.
		RetConsReciNFe ret = new ConsReciNFeAdaptadorImpl().converte(null,
				new StreamSource(new StringReader(RETORNO.replace("10:15:30-03:00", "10:15:30-04:00"))));

		// The replace changes the lot's dhRecbto and the first protocol's, but not the second's
		// (10:15:31), so only the first protocol is checked; comparing Date values keeps the test
		// independent of the JVM's default zone.
		Assert.assertEquals(Date.from(Instant.parse("2016-06-01T14:15:30Z")),
				ret.getProtNFe().iterator().next().getDhRecbto());
	}
}
