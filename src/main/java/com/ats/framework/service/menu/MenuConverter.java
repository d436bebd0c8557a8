/*
 * Declares the conversion of a collection of menu items into MyFaces navigation menu items.
 */
package com.ats.framework.service.menu;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

public interface MenuConverter {

    Collection<NavigationMenuItem> converte( Collection<AtsMenuItem> origem );
}
