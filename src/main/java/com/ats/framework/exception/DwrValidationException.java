package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Versão especial da validação utiliza somente quando a excessão irá aparecer
 * diretamente sobre a verificação em tempo real da página (dwr).
 * 
 */
public class DwrValidationException extends ValidationException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -751139296459678847L;

	public DwrValidationException() {
		super(new String[0]);
	}

	public DwrValidationException(Collection<?> messages) {
		super(messages);
	}

	public DwrValidationException(ListaMensagens msgs, Throwable e) {
		super(msgs, e);
	}

	public DwrValidationException(ListaMensagens msgs) {
		super(msgs);
	}

	public DwrValidationException(String message, Throwable e) {
		super(message, e);
	}

	public DwrValidationException(String message) {
		super(message);
	}

	public DwrValidationException(String[] messages, Throwable e) {
		super(messages, e);
	}

	public DwrValidationException(String[] messages) {
		super(messages);
	}

	/**
	 * The messages are copied from e. This class formats them as page text rather than through the
	 * parent's toString().
	 */
	public DwrValidationException(ValidationException e) {
		super(e);
		// e built with the no-argument constructor has no list; an empty one keeps getMessage working.
		if( mensagens == null )
			setMensagens(new ListaMensagens());
	}

	/**
	 * Retorna somente a mensagem padrão para funcionar nas verificações da
	 * página.
	 */
	@Override
	public String getMessage() {
		// Plain text for the page check. An "Erro(s):" block comes first, then an "Alerta(s):"
		// block, with each message on its own line. The result is an empty string when both lists
		// are empty.
		StringBuffer sb = new StringBuffer();

		Collection<String> err = getErros();

		if( !err.isEmpty() ) {
			sb.append("Erro(s):\n");
			for( String s : err ) {
				sb.append(s).append('\n');
			}
		}

		err = getAlertas();

		if( !err.isEmpty() ) {
			sb.append("Alerta(s):\n");
			for( String s : err ) {
				sb.append(s).append('\n');
			}
		}

		return sb.toString();
	}
}
