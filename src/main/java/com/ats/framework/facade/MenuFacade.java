/*
 * Supplies the MyFaces navigation menu items and looks up one AtsMenuItem by its view id.
 */
package com.ats.framework.facade;

import com.ats.framework.service.menu.impl.AtsMenuItem;

import java.util.Collection;

import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

public interface MenuFacade {

	Collection<NavigationMenuItem> getItens();

	AtsMenuItem getItemView(String idView);

}
