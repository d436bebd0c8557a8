/*
 * Declares a menu source that can also find a single menu item by its view name.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

public interface MenuBuilder extends MenuSource {

    @Override
    Collection<AtsMenuItem> getItens();

    AtsMenuItem getItemView(String nomeView);
}
