/*
 * Decides whether a city is the default one, and sets or clears that default, by storing it in an
 * address configuration service. The default is keyed by the city's state, or by its country when
 * the state is null. The service is injected through setConfig and reached through getConfig,
 * which throws ConfigurationException while it is unset. So every default operation on a non-null
 * city fails until the service has been injected. The three filter methods have empty bodies.
 */
package com.ats.basico.facade.wrapper;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.AbstractInstanciaDefaultCadastroFacade;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

public class CidadeInstanciaDefaultCadastroFacade<Pojo extends Cidade, Wrapper extends InstanciaDefaultPersistentWrapper<Pojo>> extends AbstractInstanciaDefaultCadastroFacade<Pojo, Wrapper> {

    private static final long serialVersionUID = 7906362003925443252L;
    /**
     * Stays null until setConfig is called, and getConfig refuses to hand it out while it is null.
     */
    private EnderecoConfigurationService config;

    @Override
    public boolean isInstanciaDefault(Pojo pojo) {
        // A null city, or one with neither state nor country, returns false before the
        // configuration is touched, so no ConfigurationException can arise on this path.
        if (pojo == null || (pojo.getEstado() == null && pojo.getPais() == null)) {
            return false;
        }
        final Cidade cidade;
        // State takes precedence: a city with state S and country P is compared with the default
        // stored for S, and P is ignored; only a city with no state uses its country P.
        if (pojo.getEstado() != null) {
            cidade = this.getConfig().getCidadePadrao(pojo.getEstado());
        } else {
            cidade = this.getConfig().getCidadePadrao(pojo.getPais());
        }
        if (cidade == null) {
            return false;
        }
        // The comparison calls equals on the stored default, which is known to be non-null at this
        // point.
        return cidade.equals(pojo);
    }

    @Override
    public void setInstanciaDefault(Pojo pojo) {
        // Uses the same state-then-country key choice as isInstanciaDefault, so a city stored here
        // is the one that method later compares against.
        if (pojo.getEstado() != null) {
            this.getConfig().setCidadePadrao(pojo.getEstado(), pojo);
        } else {
            this.getConfig().setCidadePadrao(pojo.getPais(), pojo);
        }
    }

    @Override
    public void limpaInstanciaDefault(Pojo pojo) {
        if (pojo.getEstado() != null) {
            this.getConfig().setCidadePadrao(pojo.getEstado(), null);
        } else {
            this.getConfig().setCidadePadrao(pojo.getPais(), null);
        }
    }

    public void preservarFiltro(String view, String nomeFiltro, Long idPessoa) {
        // A CIDADE N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltroLucene(String view, Long idPessoa) {
        // A CIDADE N TEM FILTRO ESPECIFICO POR USUARIO
    }

    public void limparFiltrosSemLucene(String view, Long idPessoa) {
        // A CIDADE N TEM FILTRO ESPECIFICO POR USUARIO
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
