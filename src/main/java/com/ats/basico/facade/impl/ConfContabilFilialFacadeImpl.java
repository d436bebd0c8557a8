/*
 * Adds to the generic accounting-configuration maintenance a query for the list of branches, which
 * logs at debug level and delegates to the parent's BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ConfContabilFilialFacade;
import com.ats.basico.model.bo.ConfContabilFilialBO;
import com.ats.basico.model.pojo.ConfContabilFilial;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Configuração Contábil por Filial.
 *
 * @param Pojo
 *            ConfContabilFilial.
 */
public class ConfContabilFilialFacadeImpl<Pojo extends ConfContabilFilial>
	extends GenericCadastroFacade<Pojo>
	implements ConfContabilFilialFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ConfContabilFilialFacadeImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Filial> getListaFiliais() {
	logger.debug(" EXECUTANDO ConfContabilFilialFacadeImpl#getListaFiliais():Collection<Filial> ");
	// The BO configured in the parent must be a ConfContabilFilialBO, otherwise this cast throws
	// ClassCastException.
	return ((ConfContabilFilialBO<ConfContabilFilial>) getBo()).getListaFiliais();
    }

}
