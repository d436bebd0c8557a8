package com.ats.framework.util.test;

import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.xstream.EncryptingStreamDriver;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Arquivos XML encriptados (EncryptingStreamDriver sobre a criptografia reversível): os valores
 * gravados não aparecem abertos, voltam iguais na leitura, e um valor adulterado é recusado.
 */
public class EncryptingStreamDriverTest {

	private final XStream	xstream	= new XStream(new EncryptingStreamDriver(new DomDriver()));

	{
		xstream.allowTypes(new Class<?>[] { ArrayList.class });
	}

	@Test
	public void gravaEncriptadoELeDeVolta() {
		List<String> seriais = new ArrayList<String>();
		seriais.add("BE091010100011223344");
		seriais.add("ÇÃO 123");
		String xml = xstream.toXML(seriais);

		Assert.assertFalse(xml.contains("BE091010100011223344"));
		Assert.assertEquals(seriais, xstream.fromXML(xml));
	}

	/**
	 * A mesma entrada encripta sempre igual: as consultas comparam o serial encriptado.
	 */
	@Test
	public void encriptacaoDeterministica() {
		String serial = "BE091010100011223344";
		Assert.assertEquals(EncryptionUtil.encriptaReversivel(serial), EncryptionUtil.encriptaReversivel(serial));
		Assert.assertFalse(EncryptionUtil.encriptaReversivel(serial).equals(EncryptionUtil.encriptaReversivel(serial + "5")));
	}

	@Test(expected = XStreamException.class)
	public void valorAdulteradoERecusado() {
		List<String> seriais = new ArrayList<String>();
		seriais.add("BE091010100011223344");
		String xml = xstream.toXML(seriais);
		String encriptado = EncryptionUtil.encriptaReversivel("BE091010100011223344").replaceAll("\\s+", "");
		xstream.fromXML(xml.replace(encriptado, EncryptionUtil.encriptaReversivel("outro") + "AAAA"));
	}
}
