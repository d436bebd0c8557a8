/*
 * Carries a printer failure together with zero or more MensagemImpressora values. Callers can
 * check whether it holds one specific message, or turn it into a ListaMensagens of errors.
 */
package com.ats.ecf.exception;

import com.ats.ecf.util.MensagemImpressora;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

/**
 * Lançada quando ocorre algum erro na impressora, como por exemplo, redução Z, porta fechada ou qualquer outra notificação de erro.
 *
 */
public class ImpressoraECFException extends RuntimeException{
	private static final long serialVersionUID = -2218492833396730677L;
	
	/**
	 * Null when the exception is built from only a message or a cause; the single-message
	 * constructors wrap their argument in a one-element array.
	 */
	private MensagemImpressora[] mensagensImpressora;
	
	public ImpressoraECFException() {}

	public ImpressoraECFException(String message, MensagemImpressora[] mensagensImpressora, Throwable cause) {
		super(message, cause);
		this.mensagensImpressora = mensagensImpressora;
	}
	
	public ImpressoraECFException(String message, MensagemImpressora[] mensagensImpressora) {
		super(message);
		this.mensagensImpressora = mensagensImpressora;
	}

	public ImpressoraECFException(String message, MensagemImpressora mensagemImpressora, Throwable cause) {
		super(message, cause);
		this.mensagensImpressora = new MensagemImpressora[]{mensagemImpressora};
	}
	
	/**
	 * Uses the message's own text as the exception message, so a null mensagemImpressora throws
	 * NullPointerException here.
	 */
	public ImpressoraECFException(MensagemImpressora mensagemImpressora, Throwable cause) {
		this(mensagemImpressora.getMensagem(), mensagemImpressora, cause);
	}

	public ImpressoraECFException(String message, MensagemImpressora mensagemImpressora) {
		super(message);
		this.mensagensImpressora = new MensagemImpressora[]{mensagemImpressora};
	}
	
	public ImpressoraECFException(MensagemImpressora mensagemImpressora) {
		this(mensagemImpressora.getMensagem(), mensagemImpressora);
	}

	public ImpressoraECFException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImpressoraECFException(String message) {
		super(message);
	}

	public ImpressoraECFException(Throwable cause) {
		super(cause);
	}

	public MensagemImpressora[] getMensagensImpressora() {
		return mensagensImpressora;
	}
	
	public boolean contemMensagemUnica(MensagemImpressora mensagem)
	{
		MensagemImpressora[] msgs = this.getMensagensImpressora();
		
		// Compares by reference. It is true only when exactly one message is held and it is the
		// same instance as the argument, so two messages or a null array give false.
		if(msgs!=null && msgs.length==1 && msgs[0]==mensagem)
		{
			return true;
		}
		
		return false;
	}
	
	public ListaMensagens getListaMensagens()
	{
		ListaMensagens msg = new ListaMensagens();
		
		// Without stored messages, the exception's own text becomes the single error; for example,
		// new ImpressoraECFException("x") yields one error "x".
		if( !NullUtil.isEmpty(mensagensImpressora) )
		{
			for(MensagemImpressora mi:mensagensImpressora)
			{
				msg.adicionarErro( mi.getMensagem() );
			}
			
			return msg;
		}
		else
		{
			msg.adicionarErro(this.getMessage());
			
			return msg;
		}
	}
}
