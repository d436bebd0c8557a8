/*
 * Sits in the directory map under a null brand key. The root, request, secondary-request and
 * response folder accessors it overrides all throw ArquivoTEFException saying that no brand was
 * given, so asking it for any of those folders never yields a path.
 */
package com.ats.tef.service.impl;

import com.ats.tef.exception.ArquivoTEFException;
import com.ats.tef.model.enumeration.OperacaoTEF;

import java.io.File;

public class NullDiretorioTEFImpl extends AbstractDiretorioTEF {

	@Override
	protected File getPastaRaiz() {
		throw bandeiraNaoInformada();
	}

	@Override
	public File getPastaRequisicao() {
		throw bandeiraNaoInformada();
	}

	@Override
	public File getPastaRequisicaoSecundaria(OperacaoTEF operacao) {
		throw bandeiraNaoInformada();
	}

	@Override
	public File getPastaResposta() {
		throw bandeiraNaoInformada();
	}

	/**
	 * Builds the exception without throwing it, so each accessor can write throw
	 * bandeiraNaoInformada(), which also ends the method as the compiler requires for a non-void
	 * return.
	 */
	private RuntimeException bandeiraNaoInformada() {
		return new ArquivoTEFException("Bandeira não informada.");
	}

}
