package com.ats.framework.service.menuV2;

/**
 * getInicio returns null when no home action is set or found.
 */
public interface MenuV2Service {

	/**
	 * @return The application menu.
	 */
	MenuV2 getMenu();
	
	/**
	 * @return The action item corresponding to the user's home page
	 * configuration.
	 */
	ItemMenu getInicio();

}
