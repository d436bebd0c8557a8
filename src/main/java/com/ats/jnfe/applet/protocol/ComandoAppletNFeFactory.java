/*
 * Declares builders for the protocol messages sent to the applet, such as send-and-receive,
 * signature, certificate-configuration, message, error and final commands. It also declares
 * converters between each kind of reply and its plain value. The handler side can use the builders
 * to create commands, and the service side can use the converters to unwrap their replies.
 */
package com.ats.jnfe.applet.protocol;

import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.protocol.command.ArrayByteNFeRetorno;
import com.ats.jnfe.applet.protocol.command.ConfigCertificadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.FinalNFeMensagem;
import com.ats.jnfe.applet.protocol.command.MensagemNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureRPSNFSeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveNFeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveUrlNFeMensagem;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import javax.xml.transform.Source;

import org.w3c.dom.Element;

public interface ComandoAppletNFeFactory {

	SendReceiveNFeMensagem sendAndReceive(ServicoWeb servico, Source arg);

	SendReceiveUrlNFeMensagem sendAndReceiveUrl(String url, String soapAction, Source arg);

	/**
	 * The two retornoSendAndReceive overloads convert in opposite directions between a Source and
	 * an XmlNFeRetorno.
	 */
	XmlNFeRetorno retornoSendAndReceive(Source source);

	Source retornoSendAndReceive(XmlNFeRetorno retorno);

	NewSignatureNFeMensagem newSignature(Element element, String tagToSign);

	/**
	 * Signature replies are paired in the same way, with a signed XML string on one side and an
	 * XmlNFeRetorno on the other.
	 */
	XmlNFeRetorno retornoNewSignature(String signedXml);

	String retornoNewSignature(XmlNFeRetorno xmlNFeRetorno);

	ConfigCertificadoNFeMensagem configuraCertificado();

	MensagemNFeMensagem mensagem(ListaMensagens mensagens);

	ErroNFeMensagem erro(Throwable cause);

	ErroNFeMensagem erros(Throwable... causa);

	FinalNFeMensagem finish();

	/**
	 * RPS signature replies convert between a byte array and an ArrayByteNFeRetorno in either
	 * direction.
	 */
	byte[] retornoNewSignatureRps(ArrayByteNFeRetorno retornoAux);

	ArrayByteNFeRetorno retornoNewSignatureRps(byte[] byteArray);

	NewSignatureRPSNFSeMensagem newSignatureRps(byte[] textoParaAssinar);

}
