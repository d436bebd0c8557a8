/*
 * Tracks which state is the default for its country through the address configuration service.
 * isInstanciaDefault compares a state with its country's default, setInstanciaDefault stores the
 * state under its country, and limpaInstanciaDefault stores null there. The service must be
 * injected with setConfig first, because getConfig throws ConfigurationException while it is null.
 * The filter methods do nothing.
 */
package com.ats.basico.facade.wrapper;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.AbstractInstanciaDefaultCadastroFacade;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

public class EstadoInstanciaDefaultCadastroFacade<Pojo extends Estado, Wrapper extends InstanciaDefaultPersistentWrapper<Pojo>> extends AbstractInstanciaDefaultCadastroFacade<Pojo, Wrapper> {

    private static final long serialVersionUID = -7330857475673202328L;
    /**
     * Null until setConfig runs, and every use goes through getConfig's null guard.
     */
    private EnderecoConfigurationService config;

    @Override
    public boolean isInstanciaDefault(Pojo pojo) {
        // A null state, or one with no country, is never the default and returns without reaching
        // the configuration.
        if (pojo == null || pojo.getPais() == null) {
            return false;
        }
        final Estado estado = this.getConfig().getEstadoPadrao(pojo.getPais());
        // False both when the country has no default (null) and when the default is not equal to
        // the given state.
        if (estado != null && estado.equals(pojo)) {
            return true;
        }
        return false;
    }

    @Override
    public void setInstanciaDefault(Pojo pojo) {
        this.getConfig().setEstadoPadrao(pojo.getPais(), pojo);
    }

    @Override
    public void limpaInstanciaDefault(Pojo pojo) {
        // Passes null for the state's own country without first checking whether this state is the
        // current default.
        this.getConfig().setEstadoPadrao(pojo.getPais(), null);
    }

    public void preservarFiltro(String view, String nomeFiltro, Long idPessoa) {
        // O ESTADO N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltroLucene(String view, Long idPessoa) {
        // O ESTADO N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltrosSemLucene(String view, Long idPessoa) {
        // O ESTADO N TEM FILTRO ESPECIFICO POR USUARIO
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
