/*
 * Strips a "menu-" prefix from navigation outcomes before passing them to the wrapped handler, so
 * "menu-clientes" navigates as "clientes". When the prefix is found, it also puts resetarDialogo
 * and invocadoViaMenu, both true, into the request map for later processing in the same request.
 * Null, empty or unprefixed outcomes pass through unchanged.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuNavigationHandler extends NavigationHandler {

    private static final Logger                                logger                            = LoggerFactory
                                                                                                         .getLogger(MenuNavigationHandler.class);

    /**
     * The group captures everything after "menu-", so the outcome "menu-" alone becomes an empty
     * outcome.
     */
    private Pattern                                            MENU_PATTERN                      = Pattern
                                                                                                         .compile("^menu-(.*)$");

  private NavigationHandler                                  base;

  public MenuNavigationHandler(NavigationHandler base)
  {
    this.base = base;
  }


  @Override
  public void handleNavigation(FacesContext ctx, String metodo, String nomeAcao) {

      if (!NullUtil.isEmpty(nomeAcao)){
	      Matcher mat = MENU_PATTERN.matcher(nomeAcao);
	      if (mat.find()){
	              logger.info("Navegando para a opção de menu {}",nomeAcao);
	              nomeAcao = mat.group(1);

	              // These flags live only in the request map, so they last for the current request
	              // only.
	              ViewUtil.getRequestMap().put("resetarDialogo", true);
	              ViewUtil.getRequestMap().put("invocadoViaMenu", true);
	      }
      }

      // Reached on every path, with either the rewritten or the original outcome.
      base.handleNavigation(ctx, metodo, nomeAcao);

}


}
