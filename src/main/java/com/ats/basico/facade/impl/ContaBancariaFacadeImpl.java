/*
 * Adds bank-account lookups to the generic maintenance facade. busca looks an account up by
 * agency, number and check digit when all three are filled, otherwise by the BO's default search,
 * and then prepares the result for display. buscaPeloID skips that display step. Both wrap any
 * failure in a FacadeException with translated messages.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ContaBancariaFacade;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Conta bancaria.
 *
 * @param Pojo
 *            Conta bancaria.
 */
public class ContaBancariaFacadeImpl<Pojo extends ContaBancaria>
	extends GenericCadastroFacade<Pojo>
	implements ContaBancariaFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ContaBancariaFacadeImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo busca(Pojo pojo) {
	logger.debug(new StringBuilder("Entrando em busca(").append(pojo).append(")").toString());
	try {
	    Pojo pj;
	    // All three fields must be non-null to use the composite lookup. For example, agency and
	    // number set but dv null falls back to BO.busca. A null pojo throws inside the try and
	    // comes out wrapped in a FacadeException.
	    if ((pojo.getAgenciaBancaria() != null)
		    && (pojo.getNumero() != null)
		    && (pojo.getDv() != null)) {
		pj = ((ContaBancariaBO<Pojo>) getBo()).buscaPeloBancoAgenciaCodigoDV(pojo);
	    } else {
		pj = ((ContaBancariaBO<Pojo>) getBo()).busca(pojo);
	    }
	    // Only busca passes through preprocessaParaExibicao. buscaPeloID returns the BO result as
	    // it is.
	    return preprocessaParaExibicao(pj);
	} catch (final Throwable e) {
	    // Catches Throwable, so errors as well as exceptions reach the caller as a FacadeException
	    // carrying the translator's messages.
	    throw new FacadeException(this.getTranslator().toStringArray(e), e);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloID(Pojo pojo) {
	logger.debug(new StringBuilder("Entrando em buscaPeloID(").append(pojo).append(")").toString());
	try {
	    return ((ContaBancariaBO<Pojo>) getBo()).busca(pojo);
	} catch (final Throwable e) {
	    throw new FacadeException(this.getTranslator().toStringArray(e), e);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaTodos() {
	// Has no try block, so exceptions from the BO reach callers without being wrapped in a
	// FacadeException.
	return ((ContaBancariaBO<Pojo>) getBo()).buscaTodos();
    }
}
