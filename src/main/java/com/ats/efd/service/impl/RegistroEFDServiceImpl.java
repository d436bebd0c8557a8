/*
 * Encodes one fiscal record as a pipe-delimited line. On every call the factory builds the record
 * class's accessors in position order, and each field's text is appended followed by "|". With
 * fields "0000" and "X", the result is "|0000|X|".
 */
package com.ats.efd.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

public class RegistroEFDServiceImpl<Registro extends RegistroArquivoFiscal<?>>
		implements RegistroArquivoFiscalService<Registro> {

	private CampoAccessorFactory<Registro> acessorFactory;

	public String toString(Registro registro) {
		// -1 means no layout version filter, so every field is written.
		return toString(registro, -1);
	}

	public String toString(Registro registro, int versaoLayout) {
		CampoAccessor<Registro, ?> atual = null;

		try {
			StringBuilder sb = new StringBuilder("|");
			for (CampoAccessor<Registro, ?> ac : obtemAcessors(registro)) {
				atual = ac;

				// A field is written when either version is -1 or the requested layout is at least
				// the field's version; with layout 5, a field of version 6 is skipped.
				if(versaoLayout == -1 || ac.getVersaoLayout() == -1 ||  versaoLayout >= ac.getVersaoLayout()){
					String s = ac.toString(registro);
					sb.append(s).append("|");
				}
			}

			return sb.toString();
		} catch (ValidationException e) {
			throw e;
		} catch (ArquivoFiscalInternalException e) {
			throw e;
		} catch (Exception e) {
			throw new ArquivoFiscalInternalException(
					"Erro ao codificar o campo " + (atual != null ? atual.getDescricao() : "????") + ": "
							+ e.getLocalizedMessage(), e);
		}

	}

	/**
	 * @return recupera todos os acessores do registro
	 */
	@SuppressWarnings("unchecked")
	private CampoAccessor<Registro, ?>[] obtemAcessors(Registro registro) {
		return getAcessorFactory().buildAcessors((Class<Registro>) registro.getClass());
	}

	/**
	 * @return the acessorFactory
	 */
	public CampoAccessorFactory<Registro> getAcessorFactory() {
		if (acessorFactory == null) {
			throw new ConfigurationException("AcessorFactory não configurado.");
		}
		return acessorFactory;
	}

	/**
	 * @param acessorFactory
	 *            the acessorFactory to set
	 */
	public void setAcessorFactory(CampoAccessorFactory<Registro> acessorFactory) {
		this.acessorFactory = acessorFactory;
	}

}
