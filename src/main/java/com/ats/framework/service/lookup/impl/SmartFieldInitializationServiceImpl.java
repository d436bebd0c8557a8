package com.ats.framework.service.lookup.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.service.lookup.SmartFieldInitializationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

/**
 * Proporciona a inicialização de campos lazy dos objetos, genéricamente, usando a lista de propriedades obtida através
 * de uma {@link ServiceFactory}.
 *
 *
 * @param <Pojo> o tipo do objeto cujo campos iremos inicializar
 */
public class SmartFieldInitializationServiceImpl<Pojo extends Persistent> implements SmartFieldInitializationService<Pojo> {
    private FieldInitializationService<Pojo> initializationService;
    private ServiceFactory<Pojo, String> propriedades;
    private static final Logger logger = Logger.getLogger(SmartFieldInitializationServiceImpl.class);

    /**
     * Realiza a inicialização dos campos lazy dos objetos através de uma lista de propriedades. Esta lista vem de
     * uma {@link ServiceFactory relação} entre o objeto e o(s) campo(s) a serem inicializados.
     *
     * @param entidade o objeto cujos campos serão inicializados
     */
    @Override
    public void inicializa(Pojo entidade) {
        logger.debug("Entrando em inicializa(" + entidade + ")");

        // The factory maps the entity to the text of properties to initialize. That text is passed
        // on unchanged as the property list.
        String ordenacao = getPropriedades().getResponsavel(entidade);

        // Having no entry for the entity is not an error. Nothing is initialized, and only a debug
        // message is written.
        if (NullUtil.isEmpty(ordenacao)) {
            logger.debug("Não foi encontrada a lista de propriedades inicializáveis para " + entidade + ".");
        } else {
            logger.debug("Inicializando as propriedades " + ordenacao + " de " + entidade + ".");
            // How the list is parsed, and whether failures throw or are only logged, depends on
            // the configured initialization service.
            getInitializationService().inicializaPropriedades(entidade, ordenacao);
        }
    }

    /**
     * Recupera o serviço que trabalha diretamente com a inicialização das propriedades.
     *
     * @return o serviço de incialização de propriedades do objeto entidade de domínio.
     */
    public FieldInitializationService<Pojo> getInitializationService() {
        // Reached only after the factory returned a non-empty list. A missing service therefore
        // goes unnoticed for entities with no properties to initialize.
        if (initializationService == null) {
            throw new ConfigurationException("Serviço de inicialização não configurado.");
        }

        return initializationService;
    }

    /**
     * Configura o serviço que realiza a inicialização das propriedades de cada entidade.
     *
     * @param service o serviço usado na inicialização de propriedades de Objetos de Domínio.
     */
    public void setInitializationService(FieldInitializationService<Pojo> service) {
        this.initializationService = service;
    }

    /**
     * Retorna a fábrica que fornece as propriedades a inicializar de cada entidade.
     *
     * @return a fábrica das propriedades de cada entidade.
     */
    public ServiceFactory<Pojo, String> getPropriedades() {
        // Read first in inicializa, so a missing factory is reported on every call, regardless of
        // the entity.
        if (propriedades == null) {
            throw new ConfigurationException("Relação de propriedades a inicializar não foi definida.");
        }

        return propriedades;
    }

    /**
     * Estabelece a fábrica que fornece as propriedades a inicializar de cada entidade.
     *
     * @param fabricaOrdenacao responsável por fornecer as propriedades de cada entidade.
     */
    public void setPropriedades(ServiceFactory<Pojo, String> fabricaOrdenacao) {
        this.propriedades = fabricaOrdenacao;
    }
}
