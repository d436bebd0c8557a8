package com.ats.basico.model.decorator;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

/**
 * Factory para decorators de cidade.
 * @see CidadeDecorator
 * @see DecoratorFactoryPlugin
 */
public class CidadeDecoratorFactory extends DecoratorFactoryPlugin<Cidade, CidadeDecorator> {

    private EnderecoConfigurationService config;

    @Override
    public CidadeDecorator decora(Cidade target) {
        CidadeDecorator decorator = new CidadeDecorator();
        decorator.setTarget(target);
        // The flag is computed once, here. If the city has an estado or pais, an unset config
        // makes decora throw ConfigurationException.
        decorator.setIsInstanciaDefault(isInstanciaDefault(target));
        return decorator;
    }

    /**
     * Recupera via o configuration service se a instância é a instância da
     * identificação de uma cidade (se ela está identificada na configuração como
     * cidade inicial de um estado ou país).
     * 
     * @see Cidade
     * @param pojo
     * @return <code>true</code> se a cidade passada é a instânciação de Cidade
     *         pregada em configuração para ser Cidade padrão de algum estado
     *         ou país.
     */
    public boolean isInstanciaDefault(Cidade pojo) {
        // Without estado or pais there is nothing to look up, so config is never consulted.
        if (pojo != null && (pojo.getEstado() != null || pojo.getPais() != null)) {
            Cidade cidade;
            // Estado takes precedence: a city with both is compared only against its state's
            // default.
            if (pojo.getEstado() != null) {
                cidade = getConfig().getCidadePadrao(pojo.getEstado());
            } else {
                cidade = getConfig().getCidadePadrao(pojo.getPais());
            }
            if (cidade == null) {
                return false;
            }
            // Equality is decided by Cidade.equals.
            return cidade.equals(pojo);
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
