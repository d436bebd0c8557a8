/*
 * Adds to the person facade the branch operations. busca and buscaPeloID write a debug log and
 * then defer to PessoaFacadeImpl. buscaPeloCodigo defers unchanged. The branch logo is fetched
 * through the parent's BO cast to FilialBO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.Imagem;

import org.apache.log4j.Logger;

/**
 * Implementação do Facade com os métodos necessários da manutenção de Filial.
 *
 * @param Pojo
 *            Filial.
 */
public class FilialFacadeImpl<Pojo extends Filial>
	extends PessoaFacadeImpl<Pojo>
	implements FilialFacade<Pojo> {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(FilialFacadeImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo busca(Pojo pojo) {
	logger.debug(new StringBuilder("EXECUTANDO FilialFacadeImpl#busca(Pojo ").append(pojo).append("):Pojo")
		.toString());
	// Behavior comes entirely from PessoaFacadeImpl. Only the debug log line is added here.
	return super.busca(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloID(Pojo pojo) {
	logger.debug(new StringBuilder("EXECUTANDO FilialFacadeImpl#buscaPeloID(Pojo ").append(pojo).append("):Pojo")
		.toString());
	return super.buscaPeloID(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaPeloCodigo(String codigo) {
	return super.buscaPeloCodigo(codigo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Imagem getLogomarca(Filial filial) {
	// The logo is loaded by the BO for the given branch, not taken from the branch object itself.
	return getFilialBO().getLogomarca(filial);
    }

    /**
     * The BO configured in the parent must implement FilialBO, otherwise this cast throws
     * ClassCastException.
     */
    private FilialBO<Filial> getFilialBO() {
	return (FilialBO<Filial>) getBo();
    }
}
