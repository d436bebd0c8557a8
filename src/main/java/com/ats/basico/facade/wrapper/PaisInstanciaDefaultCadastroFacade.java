/*
 * Keeps a single default country in the address configuration service. isInstanciaDefault compares
 * a country with it, setInstanciaDefault replaces it, and limpaInstanciaDefault sets it to null.
 * Every call past the null check goes through getConfig, which throws ConfigurationException until
 * setConfig has injected the service. The filter methods are empty.
 */
package com.ats.basico.facade.wrapper;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.AbstractInstanciaDefaultCadastroFacade;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

public class PaisInstanciaDefaultCadastroFacade<Pojo extends Pais, Wrapper extends InstanciaDefaultPersistentWrapper<Pojo>> extends AbstractInstanciaDefaultCadastroFacade<Pojo, Wrapper> {

    private static final long serialVersionUID = -1379176376846828192L;
    private EnderecoConfigurationService config;

    @Override
    public boolean isInstanciaDefault(Pojo pojo) {
        // A null country returns false without needing the configuration.
        if (pojo == null) {
            return false;
        }
        final Pais pais = this.getConfig().getPaisPadrao();
        // With no default set, the null check yields false before equals is ever called.
        if (pais != null && pais.equals(pojo)) {
            return true;
        }
        return false;
    }

    @Override
    public void setInstanciaDefault(Pojo pojo) {
        this.getConfig().setPaisPadrao(pojo);
    }

    @Override
    public void limpaInstanciaDefault(Pojo pojo) {
        // The argument is not used: the single default is reset whatever country is passed.
        this.getConfig().setPaisPadrao(null);
    }

    public void preservarFiltro(String view, String nomeFiltro, Long idPessoa) {
        // O PAIS N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltroLucene(String view, Long idPessoa) {
        // O PAIS N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltrosSemLucene(String view, Long idPessoa) {
        // O PAIS N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public EnderecoConfigurationService getConfig() {
        if (this.config == null) {
            throw new ConfigurationException("Serviço de configuração de endereço não configurado.");
        }
        return this.config;
    }

    public void setConfig(EnderecoConfigurationService config) {
        this.config = config;
    }

}
