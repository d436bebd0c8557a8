/*
 * Adds to the generic state maintenance a lookup of a state by its UF, delegating to the parent's
 * BO cast to EstadoBO and wrapping any failure in a FacadeException with translated messages.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.EstadoFacade;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Estado.
 *
 * @param Pojo
 *            Estado.
 */
public class EstadoFacadeImpl<Pojo extends Estado>
	extends GenericCadastroFacade<Pojo>
	implements EstadoFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(EstadoFacadeImpl.class);

    @Override
    public Pojo buscaUFEstado(String uf) {

	logger.debug("Entrando em  EstadoFacadeImpl.buscaUFEstado(String uf).");

	try {
	    // A ClassCastException from a BO of the wrong type is also caught here and wrapped.
	    return ((EstadoBO<Pojo>) getBo()).buscaUFEstado(uf);
	} catch (final Throwable e) {
	    throw new FacadeException(this.getTranslator().toStringArray(e), e);
	}
    }

}
