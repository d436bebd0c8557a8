/*
 * Rebuilds the menu on every getItens call, with no caching: the builder's AtsMenuItem collection
 * goes through the converter into MyFaces NavigationMenuItem objects each time. Both collaborators
 * are injected through setters and null-checked on access.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.MenuFacade;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menu.MenuConverter;
import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

/**
 * Fachada única e exclusivamente para exibição de menus. Usa o MenuBuilder
 * para montar os itens e o MenuConverter para convertê-los em itens de
 * navegação.
 * 
 */
public class MenuFacadeImpl implements MenuFacade {

	private static final Logger logger = Logger.getLogger(MenuFacadeImpl.class);

	private MenuBuilder builder;

	private MenuConverter converter;

    @Override
	public Collection<NavigationMenuItem> getItens() {
		logger.debug("Entrando em getItens()");
		Collection<AtsMenuItem> origem = this.getBuilder().getItens();
		// Conversion happens only here, so getItens needs both builder and converter configured,
		// while getItemView works with the builder alone.
		return this.getConverter().converte(origem);
	}

    @Override
    public AtsMenuItem getItemView(String nomeView) {
        return this.getBuilder().getItemView(nomeView);
    }

    public MenuBuilder getBuilder() {
		if (this.builder == null)
			throw new ConfigurationException("MenuBuilder não configurado.");
		return this.builder;
	}

	public void setBuilder(final MenuBuilder builder) {
		this.builder = builder;
	}

	public MenuConverter getConverter() {
		if (this.converter == null)
			throw new ConfigurationException("MenuConverter não configurado.");
		return this.converter;
	}

	public void setConverter(final MenuConverter converter) {
		this.converter = converter;
	}
}
