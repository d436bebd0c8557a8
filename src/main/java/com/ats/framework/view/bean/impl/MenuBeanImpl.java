package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.MenuFacade;
import com.ats.framework.view.bean.MenuBean;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

/**
 * Classe que implementa a carga do menu.
 * 
 * 
 */
public class MenuBeanImpl implements MenuBean {

    private static final long serialVersionUID = -6201415410752999749L;
    private static final Logger logger = Logger.getLogger(MenuBeanImpl.class);

    private MenuFacade facade;

    /**
     * Recupera a fachada do menu.
     * 
     * @return a fachada do menu.
     */
    public MenuFacade getFacade() {
        if (facade == null)
            throw new ConfigurationException("MenuFacade n\u00e3o configurado.");
        return facade;
    }

    /**
     * Define a fachada do menu.
     * 
     * @param facade
     *            a fachada do menu a ser definida.
     */
    public void setFacade(MenuFacade facade) {
        this.facade = facade;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<NavigationMenuItem> getItens() {
        logger.debug("Entrando em getItens()");
        // Items are not cached here; each call goes to the facade, and a missing facade raises
        // ConfigurationException.
        return getFacade().getItens();
    }
}
