package com.ats.tef.exception;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

/**
 * Exceção silenciosa que deve ser lançada quando for necessário interromper o processamento por questões de negócio,
 * porém a interface não deve ser alertada.
 *
 */
public class SilentTEFException extends ValidationException {

	private static final long serialVersionUID = -8912533833195093860L;

	public SilentTEFException() {
		// The message list is empty, so there is nothing to show to the interface.
		super(new ListaMensagens());
	}
}
