/*
 * Translates a throwable by delegating to the ExceptionTranslator that the inherited plugin-fed
 * factory finds for the exception's class. It returns null when no translator is found.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;

/**
 * Facilitador de implementação de um
 * {@link ExceptionTranslator pluggableExceptionTranslator}.
 */
public class PluggableExceptionTranslator extends PluggableServiceFactoryImpl<Throwable, ExceptionTranslator>
		implements ExceptionTranslator {

	private static final long serialVersionUID = -5617391559961062515L;

	@Override
	public ListaMensagens translateException(Throwable e) {
		ExceptionTranslator responsavel = getResponsavel(e);
		return responsavel != null ? responsavel.translateException(e) : null;
	}

}
