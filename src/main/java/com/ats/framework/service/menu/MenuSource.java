/*
 * Declares a provider of menu items that can report whether it must load them again.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

public interface MenuSource {

    Collection<AtsMenuItem> getItens();

    boolean requerCarregamento();
}
