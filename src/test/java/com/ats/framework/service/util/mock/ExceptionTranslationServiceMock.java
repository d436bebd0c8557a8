/*
 * Turns an exception into messages by walking its cause chain, with one entry per throwable from
 * the outermost in; toListaMensagens wraps the same array.
 */
package com.ats.framework.service.util.mock;

import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.List;

/**
 * Tradução de exceções para os testes: as mensagens da exceção e das suas causas.
 */
public class ExceptionTranslationServiceMock implements ExceptionTranslationService {

	@Override
	public String[] toStringArray(Throwable ex) {
		List<String> mensagens = new ArrayList<String>();
		for (Throwable t = ex; t != null; t = t.getCause()) {
			// String.valueOf turns a null message into "null", so the array length equals the
			// chain length. RuntimeException("a") caused by an IOException with no message gives
			// ["a", "null"].
			mensagens.add(String.valueOf(t.getMessage()));
		}
		return mensagens.toArray(new String[mensagens.size()]);
	}

	@Override
	public ListaMensagens toListaMensagens(Throwable ex) {
		return new ListaMensagens(toStringArray(ex));
	}
}
