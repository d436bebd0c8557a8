/*
 * Error reply that bundles user-facing messages, an error category, an XML text and a stack trace
 * kept as a string. Storing the trace as text lets the whole failure be serialized without sending
 * the Throwable itself.
 */
package com.ats.jnfe.applet.protocol.command;

import com.ats.framework.util.ListaMensagens;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErroNFeMensagem extends AbstractNFeMensagem{

	private static final long serialVersionUID = -3632402192610765321L;

	private ListaMensagens mensagens;
	private TipoErro tipoErro;
	private String xml;
	private String stackTrace;

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}

	public TipoErro getTipoErro() {
		return tipoErro;
	}

	public void setTipoErro(TipoErro tipoErro) {
		this.tipoErro = tipoErro;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getStackTrace() {
		return stackTrace;
	}
	
	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}
	
	/**
	 * Prints the full trace, causes included, into an in-memory writer, then flushes so all output
	 * reaches the StringWriter before it is read; a null argument fails with NullPointerException.
	 */
	public void convertStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		setStackTrace(sw.toString());
	}
	
}
