/*
 * Declares a menu flag, an initial action string and a shared key constant.
 */
package com.ats.framework.view.bean;

public interface MenuBeanV2 {

    /**
     * The value is computed when the interface is initialized: the class name, two hyphens, then
     * itemMenu, giving com.ats.framework.view.bean.MenuBeanV2--itemMenu.
     */
    String CHAVE_ITEM_MENU = MenuBeanV2.class.getName() + "--" + "itemMenu";

    boolean isUsaMenuNovo();

    String getAcaoMenuInicial();

}
