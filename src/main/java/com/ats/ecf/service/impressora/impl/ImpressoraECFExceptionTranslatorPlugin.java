/*
 * Converts printer exceptions into the framework's message list: an ImpressoraECFException yields
 * its own ListaMensagens, and any other throwable yields null.
 */
package com.ats.ecf.service.impressora.impl;

import com.ats.ecf.exception.ImpressoraECFException;
import com.ats.framework.service.util.impl.ExceptionTranslatorPlugin;
import com.ats.framework.util.ListaMensagens;

public class ImpressoraECFExceptionTranslatorPlugin extends ExceptionTranslatorPlugin {

	@Override
	public ListaMensagens translateException(Throwable e) {
		if(!(e instanceof ImpressoraECFException)) return null;
		return ((ImpressoraECFException) e).getListaMensagens();
	}

}
