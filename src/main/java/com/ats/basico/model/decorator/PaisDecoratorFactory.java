package com.ats.basico.model.decorator;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

/**
 * Factory para decorators de país.
 * @see PaisDecorator
 * @see DecoratorFactoryPlugin
 */
public class PaisDecoratorFactory extends DecoratorFactoryPlugin<Pais, PaisDecorator> {

    private EnderecoConfigurationService config;

    @Override
    public PaisDecorator decora(Pais target) {
        PaisDecorator decorator = new PaisDecorator();
        decorator.setTarget(target);
        // Any non-null target needs config set, or this throws ConfigurationException.
        decorator.setIsInstanciaDefault(isInstanciaDefault(target));
        return decorator;
    }

    /**
     * Recupera via o configuration service se a instância é a instância da
     * identificação de um país (se ela está identificada na configuração ou
     * não).
     * 
     * @see Pais
     * @param pojo
     * @return <code>true</code> se o país passada é a instânciação de país
     *         pregada em configuração, <code>false</code> se não for ou se
     *         não há configuração cadastrada.
     */
    public boolean isInstanciaDefault(Pais pojo) {
        // A null target returns before config is read, so it works even without config.
        if (pojo == null) {
            return false;
        }
        // One default country is configured for all, and Pais.equals decides the match.
        Pais padrao = getConfig().getPaisPadrao();
        if (padrao != null) {
            if (padrao.equals(pojo)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @return the config
     */
    public EnderecoConfigurationService getConfig() {
        // Failing here gives a clear error when config was never injected.
        if (config == null) {
            throw new ConfigurationException("Serviço de configuração de endereço não configurado.");
        }
        return config;
    }

    /**
     * @param config
     *            the config to set
     */
    public void setConfig(EnderecoConfigurationService config) {
        this.config = config;
    }
}
