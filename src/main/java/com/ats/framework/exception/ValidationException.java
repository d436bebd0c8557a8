package com.ats.framework.exception;

import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Esta exceção deve ser utilizada toda vez que ocorrer algum problema de
 * validação de dados.
 * 
 */
public class ValidationException extends RuntimeException {
	/**
	 * A versão serializada desta classe.
	 */
	private static final long	serialVersionUID	= -6274050679329632865L;

	/**
	 * This is null only after the no-argument constructor, or after wrapping an exception built
	 * with it. Every other constructor fills it
	 * through setMensagens.
	 */
	ListaMensagens				mensagens;

	public ValidationException() {
		super();
	}

	public ValidationException(String message, Throwable e) {
		// The null check can only follow super(e). The text shown comes from mensagens, not from
		// the cause.
		super(e);
		verificaParametro(message, e);

		ListaMensagens lista = new ListaMensagens();
		lista.adicionarErro(message);
		setMensagens(lista);
	}

	public ValidationException(String message) {
		// A null message throws InvalidParameterException; otherwise the text is stored as a
		// single error.
		verificaParametro(message, null);
		ListaMensagens lista = new ListaMensagens();
		lista.adicionarErro(message);
		setMensagens(lista);
	}

	public ValidationException(ValidationException e) {
		super(e);
		// The messages are copied and preformatted again, not shared with e.
		if( e.getMensagens() != null )
			setMensagens(e.getMensagens());
	}

	public ValidationException(ListaMensagens msgs, Throwable e) {
		super(e);
		setMensagens(msgs);
	}

	public ValidationException(ListaMensagens msgs) {
		setMensagens(msgs);
	}

	public ValidationException(String prefixo, ListaMensagens msgs, Throwable e) {
		super(e);
		setMensagens(new ListaMensagens(prefixo, msgs));
	}

	public ValidationException(String prefixo, ListaMensagens msgs) {
		setMensagens(new ListaMensagens(prefixo, msgs));
	}

	public ValidationException(String[] messages, Throwable e) {
		this(new ListaMensagens(messages), e);
	}

	public ValidationException(String[] messages) {
		this(new ListaMensagens(messages));
	}

	public ValidationException(Collection<?> messages) {
		ListaMensagens lista = new ListaMensagens();
		// Every element becomes an error through toString(); none goes to the alerts.
		for( Object obj : messages )
			lista.adicionarErro(obj.toString());
		setMensagens(lista);
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public void setMensagens(ListaMensagens mensagens) {
		// The given list is copied, never kept. The causes of a detailed list carry over, and
		// errors and alerts are re-added in order, each through preformata. The argument must not
		// be null.
		if( mensagens instanceof ListaMensagensDetalhada ) {
			Object[] causas = ((ListaMensagensDetalhada) mensagens).getCausas();
			this.mensagens = new ListaMensagensDetalhada<Object>(new ListaMensagens(), causas);
		} else {
			this.mensagens = new ListaMensagens();
		}

		for( String s : mensagens.getErros() ) {
			this.mensagens.adicionarErro(preformata(s));
		}
		for( String s : mensagens.getAlertas() ) {
			this.mensagens.adicionarAlerta(preformata(s));
		}
	}

	/**
	 * "Formata" a mensagem removendo partes irrelevantes como uma sequência
	 * duplicada de palavras (por exemplo, "causa: causa: erro" vira
	 * "causa: erro").
	 * 
	 * @param s
	 *            Mensagem a ser formatada.
	 * @return A mensagem formatada.
	 */
	protected String preformata(String s) {
		// Example: "causa: causa: erro" splits into "causa", " causa" and " erro". The first part
		// matches the next after trim and is dropped, giving " causa: erro" with the later copy's
		// leading blank. Only adjacent repeats collapse, and split drops trailing empty parts, so
		// "erro:" becomes "erro".
		String[] partes = s.split(":");

		Collection<String> processado = new ArrayList<String>();
		for( int i = 0; i != partes.length - 1; i++ ) {
			if( !partes[i].trim().equals(partes[i + 1].trim()) ) {
				processado.add(partes[i]);
			}
		}
		processado.add(partes[partes.length - 1]);

		StringBuilder sb = null;
		for( String parte : processado ) {
			if( sb == null )
				sb = new StringBuilder();
			else
				sb.append(':');

			sb.append(parte);
		}

		return (sb == null ? s : sb.toString());
	}

	public Collection<String> getErros() {
		return getMensagens().getErros();
	}

	public Collection<String> getAlertas() {
		return getMensagens().getAlertas();
	}

	/**
	 * Retorna uma descrição padrão formatada.
	 */
	@Override
	public String getMessage() {
		// Before any list is set, this prints "[null]" instead of failing.
		return mensagens == null ? "[null]" : mensagens.toString();
	}

	private void verificaParametro(String message, Throwable e) {
		// When a cause is given, the thrown error wraps it so the original failure is not lost.
		if( message == null ) {
			String mensagemErro = "Mensagem nula passada para ValidationException; programador, "
					+ "verifique o tratamento de exceção, pois está sendo feito de forma inadequada.";

			if( e == null )
				throw new InvalidParameterException(mensagemErro);
			else
				throw new RuntimeException(mensagemErro, e);
		}
	}
}
