/*
 * Combines several configuration facades, each registered under a section key, into one facade
 * whose pojo is a ConfigurationMap. Loading calls carrega on every mapped facade and stores each
 * result under the same key. Saving walks the entries of the given map and sends each value to the
 * facade registered under its key via salva. setMapeamento must be called before either operation
 * runs, otherwise getMapeamento throws ConfigurationException.
 */
package com.ats.parametro.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.facade.impl.AbstractConfiguracaoFacade;
import com.ats.parametro.facade.MultiplaConfiguracaoFacade;
import com.ats.parametro.model.pojo.ConfigurationMap;

import java.io.Serializable;
import java.util.Map;

public class MultiplaConfiguracaoFacadeImpl <Pojo extends ConfigurationMap> extends AbstractConfiguracaoFacade<Pojo> implements MultiplaConfiguracaoFacade<Pojo> {

    /**
     * Maps each section key to the facade that loads and saves that section; stays null until
     * setMapeamento is called.
     */
    private Map<String, ConfiguracaoFacade<Serializable>> mapeamento;


    @Override
    @SuppressWarnings("unchecked")
    protected Pojo executaCarregamento() {
        // Builds a fresh map on every load, so the result holds exactly the mapping's keys; a null
        // facade under any key aborts the whole load with ConfigurationException.
        ConfigurationMap mapa = new ConfigurationMap();
        for (Map.Entry<String, ConfiguracaoFacade<Serializable>> entry : getMapeamento().entrySet()) {
            ConfiguracaoFacade<Serializable> facade = entry.getValue();
            if (facade == null) {
                throw new ConfigurationException("Fachada não encontrada para a chave \"" + entry.getKey() + "\"");
            }
            mapa.put(entry.getKey(), facade.carrega());
        }
        // Always returns a plain ConfigurationMap. The unchecked cast is erased at runtime, so a
        // caller typed with a subclass of ConfigurationMap would get ClassCastException only where
        // it uses the result.
        return (Pojo) mapa;
    }
    
    
    @Override
    protected void executaSalvamento(Pojo configuracoes) {
        // Iterates the given map, not the mapping: a key with no facade aborts with
        // ConfigurationException, and mapping keys missing from the map are not saved. Facades
        // reached before a failing key have already saved, and HashMap iteration order decides
        // which ones those are.
        for (Map.Entry<String, Serializable> entry : configuracoes.entrySet()) {
            ConfiguracaoFacade<Serializable> facade = getMapeamento().get(entry.getKey());
            if (facade == null) {
                throw new ConfigurationException("Fachada não encontrada para a chave \"" + entry.getKey() + "\"");
            }
            facade.salva(entry.getValue());
        }
    }
    
    
    public Map<String, ConfiguracaoFacade<Serializable>> getMapeamento() {
        if (mapeamento == null) {
            throw new ConfigurationException("Mapeamento não informado.");
        }
        return mapeamento;
    }
    public void setMapeamento(Map<String, ConfiguracaoFacade<Serializable>> mapeamento) {
        this.mapeamento = mapeamento;
    }
}
