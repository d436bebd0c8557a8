/*
 * Business rules for the country register, built on the shared base register. New countries always
 * get a fresh id. A delete first empties and saves the country's state list, then removes the
 * country. Validation needs a non-empty name and rejects a name already registered. The default
 * country comes from an injected address configuration service.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PaisBOImpl<Pojo extends Pais> extends CadastroBaseBOImpl<Pojo> implements PaisBO<Pojo> {
    private static final long serialVersionUID = 6381601351505263722L;

    private static final Logger logger = Logger.getLogger(PaisBOImpl.class);

    private EnderecoConfigurationService enderecoConfigurationService;

    @Override
    public boolean verificaExistePais(Pojo pojo) {
        logger.debug("Entrando em  PaisBOImpl.verificaExistePais(Pojo pojo).");
        if (pojo == null) {
            return false;
        } else if (getDao().buscaPeloPojo(pojo) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void inclui(Pojo pojo) {
        // Clearing the id makes every inclusion a new record, even when the form carried an id
        // from an earlier record.
        pojo.setId(null);
        super.inclui(pojo);
    }

    @Override
    public boolean exclui(Pojo pojo) {
    	// Reloads the persisted country so the state list being cleared is the stored one, not
    	// whatever the caller passed.
    	pojo = busca(pojo);
    	pojo.setEstados(new ArrayList<>());
    	// The emptied state list is saved before super.exclui, so the link to states is written
    	// out before the country is deleted.
    	altera(pojo);
        return super.exclui(pojo);
    }

    @Override
    public boolean valida(Pojo pojo) {
        super.valida(pojo);

        new ValidationDSL()
                .validaCampoNaoVazio("País", pojo.getNome())
                .valida();

        // Runs after the empty-name check, so a blank name is reported as missing rather than as a
        // duplicate.
        if (getCadastroBaseDAO().isNomeRepetido(pojo)) {
            throw new ValidationException("País já cadastrado.");
        }

        return true;
    }

    @Override
    public Pojo paisDefault() {
        // Unchecked cast of the configured default country to the caller's Pojo type.
        return (Pojo) getEnderecoConfigurationService().getPaisPadrao();
    }

    public EnderecoConfigurationService getEnderecoConfigurationService() {
        // Fails with a ConfigurationException when no service was injected through the setter,
        // instead of returning null.
        if (enderecoConfigurationService == null) {
            throw new ConfigurationException("Serviço de configuração de endereços não informado.");
        }
        return enderecoConfigurationService;
    }

    public void setEnderecoConfigurationService(EnderecoConfigurationService enderecoConfigurationService) {
        this.enderecoConfigurationService = enderecoConfigurationService;
    }
}
