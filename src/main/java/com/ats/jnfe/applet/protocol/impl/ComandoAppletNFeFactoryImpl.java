/*
 * Builds the protocol messages and unpacks their replies, turning DOM elements and Source objects
 * into strings so each message holds only plain serializable fields. Request builders pair with
 * reply converters: sendAndReceive with retornoSendAndReceive, newSignature with
 * retornoNewSignature, newSignatureRps with retornoNewSignatureRps. The error builders map
 * exceptions to user-facing message lists, while configuraCertificado and finish return data-free
 * messages. The class keeps no fields, so every result depends only on the arguments.
 */
package com.ats.jnfe.applet.protocol.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeFactory;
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
import com.ats.nfse.exception.NFSeComunicacaoException;

import javax.xml.transform.Source;

import org.springframework.xml.transform.StringSource;
import org.w3c.dom.Element;

public class ComandoAppletNFeFactoryImpl implements ComandoAppletNFeFactory {

	@Override
	public SendReceiveNFeMensagem sendAndReceive(ServicoWeb servico,
			Source requestPayload) {
		SendReceiveNFeMensagem mensagem = new SendReceiveNFeMensagem();
		// The service descriptor is rebuilt rather than sent as given; see preparaParaEnvio.
		mensagem.setServico(preparaParaEnvio(servico));
		// Serializes the Source to XML text so the message carries a plain string.
		String xmlPayload = XMLUtil.toString(requestPayload);
		mensagem.setRequestPayload(xmlPayload);
		return mensagem;
	}

	@Override
	public SendReceiveUrlNFeMensagem sendAndReceiveUrl(String url, String soapAction,
			Source requestPayload) {
		// Unlike sendAndReceive, the endpoint is given directly as a URL and SOAP action, and no
		// ServicoWeb is involved.
		SendReceiveUrlNFeMensagem mensagem = new SendReceiveUrlNFeMensagem();
		mensagem.setUrl(url);
		mensagem.setSoapAction(soapAction);
		String xmlPayload = XMLUtil.toString(requestPayload);
		mensagem.setRequestPayload(xmlPayload);
		return mensagem;
	}

	@Override
	public XmlNFeRetorno retornoSendAndReceive(Source source) {
		XmlNFeRetorno ret = new XmlNFeRetorno();
		ret.setXmlRetornado(XMLUtil.toString(source));
		return ret;
	}

	@Override
	public Source retornoSendAndReceive(XmlNFeRetorno retorno) {
		// Reverse of the overload above: the returned string becomes a Source again for the
		// caller.
		return new StringSource(retorno.getXmlRetornado());
	}
	
	private ServicoWeb preparaParaEnvio(ServicoWeb serv) {
		// Builds a new ServicoWeb from the original's fields, passing null as the first
		// constructor argument; cUf is not among the constructor arguments, so it is copied
		// afterwards by its setter.
		ServicoWeb servicoWeb =  new ServicoWeb(null,
												serv.getTpServico(), 
												serv.getTpAmb(), 
												serv.getVersao(), 
												serv.getUri(), 
												serv.getSoapHeader(), 
												serv.getServicoRemoto(),
								   				serv.getQualificadorAbreviado());
		servicoWeb.setCUf(serv.getCUf());
		return servicoWeb;
	}
	
	@Override
	public NewSignatureNFeMensagem newSignature(Element root, String tagToSign) {
		NewSignatureNFeMensagem msg = new NewSignatureNFeMensagem();
		// The element and its children are serialized to text; tagToSign names the element the
		// signer should sign.
		msg.setXml(XMLUtil.toString(root));
		msg.setTagToSign(tagToSign);
		return msg;
	}
	
	@Override
	public NewSignatureRPSNFSeMensagem newSignatureRps(byte[] textoParaAssinar) {
		NewSignatureRPSNFSeMensagem msg = new NewSignatureRPSNFSeMensagem();
		msg.setTextoParaAssinar(textoParaAssinar);
		return msg;
	}
	
	@Override
	public XmlNFeRetorno retornoNewSignature(String retorno) {
		XmlNFeRetorno ret = new XmlNFeRetorno();
		ret.setXmlRetornado(retorno);
		return ret;
	}
	
	@Override
	public ArrayByteNFeRetorno retornoNewSignatureRps(byte[] retornoAssinado) {
		ArrayByteNFeRetorno ret = new ArrayByteNFeRetorno();
		ret.setAssinaturaRetorno(retornoAssinado);
		return ret;
	}
	
	@Override
	public String retornoNewSignature(XmlNFeRetorno retorno) {
		return retorno.getXmlRetornado();
	}
	
	@Override
	public byte[] retornoNewSignatureRps(ArrayByteNFeRetorno retornoAssinado) {
		return retornoAssinado.getAssinaturaRetorno();
	}
	
	@Override
	public ConfigCertificadoNFeMensagem configuraCertificado() {
		return new ConfigCertificadoNFeMensagem();
	}

	@Override
	public MensagemNFeMensagem mensagem(ListaMensagens msg) {
		MensagemNFeMensagem mensagem = new MensagemNFeMensagem();
		mensagem.setMensagens(msg);
		return mensagem;
	}

	@Override
	public ErroNFeMensagem erro(Throwable e) {
		ErroNFeMensagem erro = new ErroNFeMensagem();
		if (e instanceof ValidationException) {
			erro.setMensagens(((ValidationException) e).getMensagens());
		} else if (e instanceof NFSeComunicacaoException) {
			// Example: a communication exception whose localized message is "timeout" yields
			// "Problemas ao comunicar com a prefeitura: timeout".
			erro.setMensagens(new ListaMensagens(new StringBuilder("Problemas ao comunicar com a prefeitura: ")
													.append(e.getLocalizedMessage()).toString()));
		} else {
			erro.setMensagens(new ListaMensagens("Ocorreu um erro no servidor ao processar o envio da nota. Favor, entrar em contato com o suporte técnico."));
		}
		return erro;
	}
	
	@Override
	public ErroNFeMensagem erros(Throwable... exceptions) {
		ErroNFeMensagem erro = new ErroNFeMensagem();
		// The list must exist before the loop, because both branches append through
		// getMensagens().
		erro.setMensagens(new ListaMensagens());
		boolean mensagemGenerica = false;
		for (Throwable e : exceptions) {
			if (e instanceof ValidationException) {
				erro.getMensagens().adicionarLista(((ValidationException) e).getMensagens());
			} else {
				// a mensagem generica so e adicionada uma vez
				if (!mensagemGenerica) {
					erro.getMensagens().adicionarErro("Ocorreu um erro no servidor ao processar o envio da nota. Favor, entrar em contato com o suporte técnico.");
					mensagemGenerica = true;
				}
			}
		}
		return erro;
	}
	
	@Override
	public FinalNFeMensagem finish() {
		return new FinalNFeMensagem();
	}
	
	
}
