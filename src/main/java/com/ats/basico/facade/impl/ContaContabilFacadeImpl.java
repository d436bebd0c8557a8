/*
 * Adds to the generic accounting-account maintenance the account-number mask. The mask is read
 * from the branch accounting configuration BO, which is injected separately from the parent's BO
 * and checked when it is read.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ContaContabilFacade;
import com.ats.basico.model.bo.ConfContabilFilialBO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Conta Contábil.
 *
 * @param Pojo
 *            Conta Contábil.
 */
public class ContaContabilFacadeImpl<Pojo extends ContaContabil>
	extends GenericCadastroFacade<Pojo>
	implements ContaContabilFacade<Pojo> {

    /**
     * Set through setConfContabilFilialBO and only read through the getter that checks for null.
     */
    private ConfContabilFilialBO<ConfContabilFilial> confContabilFilialBO;

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaTodos() {
	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMascaraContaContabil() {
	// The mask comes from the branch configuration, not from the accounting-account BO.
	return getConfContabilFilialBO().getMascara();
    }

    public ConfContabilFilialBO<ConfContabilFilial> getConfContabilFilialBO() {
	// Fails fast with ConfigurationException so that a missing injection is reported at the first
	// mask request.
	if (confContabilFilialBO == null) {
	    throw new ConfigurationException("BO de configuração de conta contábil não informado.");
	}
	return confContabilFilialBO;
    }

    public void setConfContabilFilialBO(ConfContabilFilialBO<ConfContabilFilial> confContabilFilialBO) {
	this.confContabilFilialBO = confContabilFilialBO;
    }

}
