/*
 * Gives the server side a method-call interface to applet operations. Each method builds a command
 * with the factory, stamps it with the current thread's task id, and passes it to the handler;
 * where a reply is expected, the factory converts it back. The id sits in a ThreadLocal, so
 * setTaskId must be called on the same thread first, or the commands carry 0. The casts of replies
 * assume that the handler returns the reply type matching each command.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeFactory;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeHandler;
import com.ats.jnfe.applet.protocol.command.ArrayByteNFeRetorno;
import com.ats.jnfe.applet.protocol.command.ConfigCertificadoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ErroNFeMensagem;
import com.ats.jnfe.applet.protocol.command.FinalNFeMensagem;
import com.ats.jnfe.applet.protocol.command.MensagemNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureNFeMensagem;
import com.ats.jnfe.applet.protocol.command.NewSignatureRPSNFSeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveNFeMensagem;
import com.ats.jnfe.applet.protocol.command.SendReceiveUrlNFeMensagem;
import com.ats.jnfe.applet.protocol.command.TipoErro;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;
import com.ats.jnfe.applet.server.ServerComandoAppletNFeService;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import java.io.IOException;

import javax.xml.transform.Source;

import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.Element;

/**
 * Implementacao padrao do servico de comando de NFe.
 * Cada comando enviado e marcado com o ID da transacao da thread corrente.
 *
 */
public class ServerComandoAppletNFeServiceImpl implements ServerComandoAppletNFeService {

	private ComandoAppletNFeFactory comandoAppletFactory;
	private ComandoAppletNFeHandler comandoAppletHandler;
	/**
	 * Each thread sees only the value it set itself, and that value stays until the thread
	 * replaces it.
	 */
	private ThreadLocal<Long> taskId = new ThreadLocal<>();

	/**
	 * Returns 0 when this thread never called setTaskId, instead of failing on unboxing a null.
	 */
	public long getTaskId() {
		Long id = taskId.get();
		return (id == null) ? 0 : id;
	}

	@Override
	public void setTaskId(long taskId) {
		this.taskId.set(taskId);
	}

	/**
	 * A handler reply that is not an XmlNFeRetorno gives ClassCastException at the cast.
	 */
	@Override
	public Source sendAndReceive(ServicoWeb servico, Source requestPayload) throws XmlMappingException, IOException {
		SendReceiveNFeMensagem ida = getComandoAppletFactory().sendAndReceive(servico, requestPayload);
		ida.setTransacao(getTaskId());
		XmlNFeRetorno volta = (XmlNFeRetorno) getComandoAppletHandler().trataComando(ida);
		return getComandoAppletFactory().retornoSendAndReceive(volta);
	}

	/**
	 * Same flow as the service-based overload, but addressed by an explicit URL and SOAP action.
	 */
	@Override
	public Source sendAndReceive(String url, String soapAction, Source requestPayload) throws XmlMappingException, IOException {
		SendReceiveUrlNFeMensagem ida = getComandoAppletFactory().sendAndReceiveUrl(url, soapAction, requestPayload);
		ida.setTransacao(getTaskId());
		XmlNFeRetorno volta = (XmlNFeRetorno) getComandoAppletHandler().trataComando(ida);
		return getComandoAppletFactory().retornoSendAndReceive(volta);
	}
	
	@Override
	public String newSignature(Element root, String tagToSign) {
		NewSignatureNFeMensagem ida = getComandoAppletFactory().newSignature(root, tagToSign);
		ida.setTransacao(getTaskId());
		XmlNFeRetorno volta = (XmlNFeRetorno) getComandoAppletHandler().trataComando(ida);
		return getComandoAppletFactory().retornoNewSignature(volta);
	}
	
	/**
	 * Binary variant: the reply must be an ArrayByteNFeRetorno.
	 */
	@Override
	public byte[] newSignatureRps(byte[] textoParaAssinar) {
		NewSignatureRPSNFSeMensagem ida = getComandoAppletFactory().newSignatureRps(textoParaAssinar);
		ida.setTransacao(getTaskId());
		ArrayByteNFeRetorno volta = (ArrayByteNFeRetorno) getComandoAppletHandler().trataComando(ida);
		return getComandoAppletFactory().retornoNewSignatureRps(volta);
	}
	
	/**
	 * The handler's reply is ignored here, as it is in mensagens, erro, erros and finish.
	 */
	@Override
	public void configuraCertificado() {
		ConfigCertificadoNFeMensagem ida = getComandoAppletFactory().configuraCertificado();
		ida.setTransacao(getTaskId());
		getComandoAppletHandler().trataComando(ida);
	}

	@Override
	public void mensagens(ListaMensagens msg) {
		MensagemNFeMensagem mensagem = getComandoAppletFactory().mensagem(msg);
		mensagem.setTransacao(getTaskId());
		getComandoAppletHandler().trataComando(mensagem);
	}
	
	/**
	 * Takes the error type from an NFeAppletMessageException; any other throwable is sent as
	 * DESCONHECIDO.
	 */
	@Override
	public void erro(Throwable e) {
		ErroNFeMensagem erro = getComandoAppletFactory().erro(e);
		erro.setTransacao(getTaskId());
		erro.setTipoErro(e instanceof NFeAppletMessageException ? ((NFeAppletMessageException) e).getTipoErro() : TipoErro.DESCONHECIDO);
		getComandoAppletHandler().trataComando(erro);
	}

	@Override
	public void erros(Throwable... exceptions) {
		ErroNFeMensagem erro = getComandoAppletFactory().erros(exceptions);
		erro.setTransacao(getTaskId());
		// usa o tipo de erro da primeira excecao que o informa
		for(Throwable e: exceptions) {
			// A type the factory already set is kept, because the check requires null.
			if(erro.getTipoErro() == null && e instanceof NFeAppletMessageException) {
				erro.setTipoErro(((NFeAppletMessageException) e).getTipoErro());
			}
		}
		// Covers the case where neither the factory nor any exception gave a type, including an
		// empty argument list.
		if(erro.getTipoErro() == null) {
			erro.setTipoErro(TipoErro.DESCONHECIDO);
		}
		getComandoAppletHandler().trataComando(erro);
	}

	@Override
	public void finish() {
		FinalNFeMensagem finish = getComandoAppletFactory().finish();
		finish.setTransacao(getTaskId());
		getComandoAppletHandler().trataComando(finish);
	}
	
	/**
	 * Throws ConfigurationException when no handler was set.
	 */
	public ComandoAppletNFeHandler getComandoAppletHandler() {
		if(comandoAppletHandler == null) {
			throw new ConfigurationException("Tratador de comandos de applet não informado.");
		}
		return comandoAppletHandler;
	}

	public void setComandoAppletHandler(ComandoAppletNFeHandler comandoAppletHandler) {
		this.comandoAppletHandler = comandoAppletHandler;
	}

	public ComandoAppletNFeFactory getComandoAppletFactory() {
		if(comandoAppletFactory == null) {
			throw new ConfigurationException("Factory de comandos do applet não informado.");
		}
		return comandoAppletFactory;
	}

	public void setComandoAppletFactory(ComandoAppletNFeFactory comandoAppletFactory) {
		this.comandoAppletFactory = comandoAppletFactory;
	}

}
