/*
 * Handles outcomes of the form restauracao.<alvo>.<modo>. It looks up a global navigation case for
 * "restauracao.<alvo>", falling back to one for "<alvo>", and sets the current view root's id to
 * that case's target. It then delegates with the outcome rewritten to "manutencao." plus the
 * action that DialogoManutencaoUtil derives from the mode. Any other outcome goes to the wrapped
 * handler untouched.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;
import org.apache.myfaces.config.element.NavigationCase;

public class RestauracaoNavigationHandler extends NavigationHandler {

  private static final Logger logger = Logger
      .getLogger(RestauracaoNavigationHandler.class);

  public static final String PREFIXO_RESTAURACAO = "restauracao.";

  /**
   * For "restauracao.cliente.edit" this gives alvo "cliente" and modo "edit";
   * "restauracao.cliente" lacks the second dot and does not match.
   */
  private static final Pattern ACAO_RESTAURACAO = Pattern
      .compile("^restauracao" + "\\.(\\w+)"+ // alvo
                                              // (Manutenable)
                                              // da restauração
          "\\.(.+)$" // qual modo da restauração (edit, copy, new...)
      );

  private NavigationHandler  base;

  private NavigationCaseService navigationCaseService;

  public RestauracaoNavigationHandler(NavigationHandler base) {
    this.base = base;
  }


  @Override
  public void handleNavigation(FacesContext ctx, String metodo, String nomeAcao) {

    String acao = nomeAcao;

    if (!NullUtil.isEmpty(acao)) {

      Matcher mat = ACAO_RESTAURACAO.matcher(acao);

      // matches() requires the whole outcome to fit the pattern, not just a prefix.
      if (mat.matches()) {

        String nomeView = mat.group(1);
        String modo = mat.group(2);

        logger.debug("Ação de restauração. Alvo: " + nomeView + " Modo: " + modo);

        NavigationCase caso = getNavigationCaseService(ctx).getGlobalNavigationCase(ctx,
            PREFIXO_RESTAURACAO + nomeView);

        if (caso == null) {
          caso = getNavigationCaseService(ctx).getGlobalNavigationCase(ctx, nomeView);
        }
        else {
          logger.debug("Encontrada regra de navegação específica.");
        }

        if (caso == null) {
          logger.error("Não foi encontrada regra de navegação para " + nomeView);
          // Returning without delegating means no navigation happens at all.
          return;
        }

        // Changing the view id first makes the wrapped handler resolve the manutencao outcome as
        // if it came from the target view.
        ctx.getViewRoot().setViewId(caso.getToViewId());

        // modificar ação para sair do modo 'restauração'
        acao = "manutencao."
            + DialogoManutencaoUtil.modoParaAcao(modo);

      }
    }

    base.handleNavigation(ctx, metodo, acao);
  }


  private NavigationCaseService getNavigationCaseService(FacesContext ctx) {

    // Looked up through EL once, then kept on this instance.
    if (navigationCaseService == null) {
      navigationCaseService = (NavigationCaseService) ctx.getApplication()
          .createValueBinding("#{navigationCaseService}").getValue(ctx);
    }

    return navigationCaseService;
  }


}
