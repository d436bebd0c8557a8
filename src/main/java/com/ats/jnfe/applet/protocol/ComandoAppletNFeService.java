package com.ats.jnfe.applet.protocol;

import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import java.io.IOException;

import javax.xml.transform.Source;

import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.Element;

public interface ComandoAppletNFeService {

	/**
	 * Overloads: by ServicoWeb, or by explicit URL and SOAP action. Both can fail with mapping or
	 * I/O errors.
	 */
	Source sendAndReceive(ServicoWeb servico, Source arg) throws XmlMappingException, IOException;

	Source sendAndReceive(String urlURI, String soapAction, Source in) throws XmlMappingException, IOException;

	String newSignature(Element element, String tagToSign);

	byte[] newSignatureRps(byte[] bytes);

	void configuraCertificado();

	void mensagens(ListaMensagens mensagens);

	void erro(Throwable cause);

	void erros(Throwable... causas);

	void finish();

}
