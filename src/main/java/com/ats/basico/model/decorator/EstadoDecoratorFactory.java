package com.ats.basico.model.decorator;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

/**
 * Factory para decorators de estado.
 * @see EstadoDecorator
 * @see DecoratorFactoryPlugin
 */
public class EstadoDecoratorFactory extends DecoratorFactoryPlugin<Estado, EstadoDecorator> {

    private EnderecoConfigurationService config;

    @Override
    public EstadoDecorator decora(Estado target) {
        EstadoDecorator decorator = new EstadoDecorator();
        decorator.setTarget(target);
        // Computed once at decoration. A state with a pais needs config set, or this throws
        // ConfigurationException.
        decorator.setIsInstanciaDefault(isInstanciaDefault(target));
        return decorator;
    }

    /**
     * Recupera via o configuration service se a instância é a instância da
     * identificação de um estado (se ela está identificada na configuração como
     * estado inicial do seu país).
     * 
     * @see Estado
     * @param pojo
     * @return <code>true</code> se o estado passado é a instânciação de estado
     *         pregada em configuração para ser estado inicial do seu país.
     */
    public boolean isInstanciaDefault(Estado pojo) {
        // A state without a pais is never default, and config is not touched.
        if (pojo != null && pojo.getPais() != null) {
            Estado padrao = getConfig().getEstadoPadrao(pojo.getPais());
            // If no default is configured for that pais, no state is default.
            if (padrao != null) {
                if (padrao.equals(pojo)) {
                    return true;
                }
                return false;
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
