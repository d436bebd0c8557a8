/*
 * Re-declares the menu source contract for components that load the raw menu items.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

public interface MenuLoader extends MenuSource {

    @Override
    Collection<AtsMenuItem> getItens();
    @Override
    boolean requerCarregamento();
}
