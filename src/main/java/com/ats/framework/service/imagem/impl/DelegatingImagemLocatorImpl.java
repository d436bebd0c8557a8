/*
 * Routes each image lookup to another locator bean chosen by the origin. The origin is placed into
 * the pattern "{0}ImagemLocator" to form a bean name, which is fetched from the Spring BeanFactory
 * injected through BeanFactoryAware. Both lookup methods resolve the delegate first and return
 * null, with a debug log, when none qualifies; otherwise they forward all arguments unchanged.
 * setBeanFactory must have run before any lookup.
 */
package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemLocator;

import java.text.MessageFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class DelegatingImagemLocatorImpl
    implements ImagemLocator, BeanFactoryAware
{
    private static final Logger               logger           = LoggerFactory.getLogger(DelegatingImagemLocatorImpl.class);

    /**
     * For origin "foto" the bean name becomes "fotoImagemLocator".
     */
    private static final MessageFormat        FORMATO_LOCATORS = new MessageFormat("{0}ImagemLocator");

    private BeanFactory                       beanFactory;

    @Override
    public Date ultimaModificacao(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
        ImagemLocator locator = responsavel(origem);
        if (locator == null) {
            logger.debug("Não foi encontrado {} para {}", ImagemLocator.class.getSimpleName(), origem);
            return null;
        }

        logger.debug("Encontrado {} para {}", ImagemLocator.class.getSimpleName(), origem);
        return locator.ultimaModificacao(origem, tipoFiltro, valorFiltro, parametrosAdicionais);
    }

    @Override
    public Imagem carregaImagem(String origem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais) {
        ImagemLocator locator = responsavel(origem);
        if (locator == null) {
            logger.debug("Não foi encontrado {} para {}", ImagemLocator.class.getSimpleName(), origem);
            return null;
        }

        logger.debug("Encontrado {} para {}", ImagemLocator.class.getSimpleName(), origem);
        return locator.carregaImagem(origem, tipoFiltro, valorFiltro, parametrosAdicionais);
    }

    /**
     * Returns null rather than throwing for a missing bean, a bean of another type, or this same
     * instance; the self check stops the lookup from forwarding to itself endlessly when an origin
     * maps back to this bean's own name.
     */
    private ImagemLocator responsavel(String origem) {
        String nomeBean = FORMATO_LOCATORS.format(new Object[] { origem });

        Object bean;
        try {
            // Runtime failures, such as no bean of that name, are logged and treated as having no
            // delegate.
            bean = getBeanFactory().getBean(nomeBean);
        } catch (RuntimeException e) {
            logger.warn("Erro ao obter o bean responsável.", e);
            return null;
        }

        if (!(bean instanceof ImagemLocator)) {
            logger.warn("O bean {} não é um {}. Ignorando.", nomeBean, ImagemLocator.class.getSimpleName());
            return null;
        }

        if (bean == this) {
            logger.warn("Locator localizou a si próprio. Ignorando.");
            return null;
        }

        return (ImagemLocator) bean;
    }

    /**
     * Fails fast with a ConfigurationException when the factory was never injected.
     */
    public BeanFactory getBeanFactory() {
        if (beanFactory == null) {
            throw new ConfigurationException("BeanFactory não informado.");
        }

        return beanFactory;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }
}
