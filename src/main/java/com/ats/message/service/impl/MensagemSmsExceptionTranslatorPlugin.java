/*
 * Exception-translator plugin that turns a MensagemSmsException into a message list headed "Envio
 * de SMS", with the exception's message nested beneath it; any other throwable yields null.
 */
package com.ats.message.service.impl;

import com.ats.framework.service.util.impl.ExceptionTranslatorPlugin;
import com.ats.framework.util.ListaMensagens;
import com.ats.message.exception.MensagemSmsException;

public class MensagemSmsExceptionTranslatorPlugin extends ExceptionTranslatorPlugin {

	@Override
	public ListaMensagens translateException(Throwable e) {
		if (!(e instanceof MensagemSmsException)) {
			return null;
		}

		return new ListaMensagens("Envio de SMS", new ListaMensagens(((MensagemSmsException) e).getMessage()));
	}
}
