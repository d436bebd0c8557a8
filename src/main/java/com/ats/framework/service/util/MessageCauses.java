package com.ats.framework.service.util;

import java.util.Collection;

/**
 * A cadeia de causas de uma mensagem.
 */
public interface MessageCauses {

	/**
	 * The wildcard element type means callers must check or cast each cause themselves.
	 */
	public Collection<?> getCauses();

}
