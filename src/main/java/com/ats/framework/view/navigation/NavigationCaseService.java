package com.ats.framework.view.navigation;

import javax.faces.context.FacesContext;

import org.apache.myfaces.config.element.NavigationCase;

/**
 * Tem a responsabilidade de recuperar os casos de navegação.
 */
public interface NavigationCaseService
{

     /**
      * Matches against the current view's cases, using both action method and outcome.
      */
     public NavigationCase getSpecificNavigationCase(FacesContext ctx, String metodo, String nomeAcao);


     /**
      * Uses rules with no from-view-id, matched by outcome only.
      */
     public NavigationCase getGlobalNavigationCase(FacesContext ctx, String nomeAcao);
}
