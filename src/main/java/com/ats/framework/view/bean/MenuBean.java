/*
 * Declares a serializable bean supplying MyFaces NavigationMenuItem objects for a menu.
 */
package com.ats.framework.view.bean;

import java.io.Serializable;
import java.util.Collection;

import org.apache.myfaces.custom.navmenu.NavigationMenuItem;

public interface MenuBean extends Serializable {

    public Collection<NavigationMenuItem> getItens();

}
