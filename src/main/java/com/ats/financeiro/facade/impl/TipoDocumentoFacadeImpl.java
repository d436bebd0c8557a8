/*
 * Register facade for document types that offers lookup by an example instance, a full listing and
 * a query by tipoDocto and an AmbasReceberPagar value, each delegated to the BO.
 * buscaPorTipoDocumento builds a probe TipoDocumento from its two arguments and hands it to
 * buscaPorExemplo.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.TipoDocumentoFacade;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

public class TipoDocumentoFacadeImpl<Pojo extends TipoDocumento>
		extends
		GenericCadastroFacade<Pojo>
		implements
		TipoDocumentoFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(TipoDocumentoFacadeImpl.class);

	@Override
	public Pojo buscaPeloID(Pojo pojo) {
		// Logged without an isDebugEnabled guard, so the message string is built on every call.
		logger.debug(new StringBuilder("Entrando em buscaPeloID(").append(pojo).append(")").toString());
		try {
			return ((TipoDocumentoBO<Pojo>) getBo()).busca(pojo);
		} catch (Throwable e) {
			// Any Throwable from the BO, Errors included, is rethrown as FacadeException with
			// messages from getTranslator and the original as cause.
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}

	@Override
	public Collection<Pojo> buscaTodos() {

		return ((TipoDocumentoBO<Pojo>) getBo()).buscaTodos();
	}

	/**
	 * Método para buscar TipoDocumento por tipoDocto e por tipo (AmbasReceberPagar)
	 */
	@Override
	public Collection<Pojo> buscaPorTipoDocumento(String tipoDocto, AmbasReceberPagar ambasReceberPagar) {
		// Fields other than the two set below keep their defaults; how those null fields affect
		// matching depends on the BO's buscaPorExemplo.
		Pojo pojo = (Pojo) new TipoDocumento();
		pojo.setTipoDocto(tipoDocto);
		pojo.setTipo(ambasReceberPagar);

		return getBo().buscaPorExemplo(pojo);
	}
}
