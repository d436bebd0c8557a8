/*
 * Loads and saves the display settings of a sortable table for one view name through the
 * configuration facade. getConfig loads the settings once, fills a missing maximum row count or
 * fixed column count with this bean's defaults, and caches the result. salvar stores that cached
 * object under the same view name. The view name and the facade must be set, and their getters
 * throw ConfigurationException when they are not.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.ConfiguracaoTabelaOrdenavel;
import com.ats.framework.view.bean.TabelaOrdenavelConfigBean;

/**
 * Implementação padrão do bean responsável por editar a configuração de view de
 * tabelas ordenáveis.
 */
public class TabelaOrdenavelConfigBeanImpl implements TabelaOrdenavelConfigBean {

    private ConfiguracaoTabelaOrdenavel config;
    private ConfiguracaoTabelaFacade facade;
    private String nomeView;
    private int defaultMaximoLinhas;
    /**
     * The fixed-column default is 2. Unlike the row default, a value of zero or less set later is
     * kept as it is.
     */
    private int defaultQuantidadeColunasFixas = 2;

    /**
     * Construtor.
     * 
     * @param nomeView
     *            nome da view
     * @param facade
     *            objeto de acesso a dados
     */
    public TabelaOrdenavelConfigBeanImpl(String nomeView,
            ConfiguracaoTabelaFacade facade) {
        setNomeView(nomeView);
        setFacade(facade);
    }

    /**
     * Construtor.
     * 
     * @param nomeView
     *            nome da view
     * @param facade
     *            objeto de acesso a dados
     * @param defaultMaximoLinhas
     *            máximo de linhas padrão
     * @param defaultQuantidadeColunasFixas
     *            quantidade padrão de colunas fixas
     */
    public TabelaOrdenavelConfigBeanImpl(String nomeView, ConfiguracaoTabelaFacade facade, int defaultMaximoLinhas, int defaultQuantidadeColunasFixas) {
        // Runs the two-argument constructor first, then replaces the defaults. A row default of 0
        // or less still becomes 17 when it is read.
        this(nomeView, facade);
        setDefaultMaximoLinhas(defaultMaximoLinhas);
        setDefaultQuantidadeColunasFixas(defaultQuantidadeColunasFixas);
    }


    @Override
    public String salvar() {
        // Goes through getConfig, so saving before any read loads the stored settings, fills in
        // the defaults and saves them back.
        getFacade().salva(getNomeView(), getConfig());
        // nada deve ser feito após salvar a configuração
        return null;
    }

    @Override
    public ConfiguracaoTabelaOrdenavel getConfig() {
        if (config == null) {
            config = getFacade().carrega(getNomeView());
            // Only null fields get defaults: a stored maximum of 5 stays 5, while a missing one
            // becomes 17 unless another default was set.
            if (config.getMaximoLinhas() == null) {
                config.setMaximoLinhas(getDefaultMaximoLinhas());
            }
            if (config.getQuantidadeColunasFixas() == null) {
                config.setQuantidadeColunasFixas(getDefaultQuantidadeColunasFixas());
            }
        }
        return config;
    }

    public ConfiguracaoTabelaFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException(
                    "Fachada de configuração de tabela não informada.");
        }
        return facade;
    }

    public void setFacade(ConfiguracaoTabelaFacade facade) {
        this.facade = facade;
    }

    public String getNomeView() {
        if (nomeView == null) {
            throw new ConfigurationException("Nome da view não informado.");
        }
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public int getDefaultMaximoLinhas() {
        // Zero or negative means unset. The two-argument constructor leaves 0 here, so the first
        // read stores and returns 17.
        if (defaultMaximoLinhas <= 0) {
            this.defaultMaximoLinhas = 17;
        }
        return defaultMaximoLinhas;
    }

    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        this.defaultMaximoLinhas = defaultMaximoLinhas;
    }

    public int getDefaultQuantidadeColunasFixas() {
        return defaultQuantidadeColunasFixas;
    }

    public void setDefaultQuantidadeColunasFixas(
            int defaultQuantidadeColunasFixas) {
        this.defaultQuantidadeColunasFixas = defaultQuantidadeColunasFixas;
    }
}
