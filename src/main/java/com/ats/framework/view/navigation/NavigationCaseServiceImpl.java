/*
 * Answers navigation-case lookups from the MyFaces runtime configuration, indexed by from-view-id.
 * The first lookup builds a map from each from-view-id to the combined cases of every rule with
 * that id, with rules that have no id filed under "*". The map is kept for the life of the
 * instance. Both public methods then return the first case, in list order, whose outcome and
 * action match. Specific lookups use the current view root's id as key, and global lookups use
 * "*".
 */
package com.ats.framework.view.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.myfaces.config.RuntimeConfig;
import org.apache.myfaces.config.element.NavigationCase;
import org.apache.myfaces.config.element.NavigationRule;
import org.apache.myfaces.shared_tomahawk.util.HashMapUtils;

public class NavigationCaseServiceImpl implements NavigationCaseService
{

     /**
      * Built once and never rebuilt, so rules changed in the runtime configuration afterwards are
      * not seen.
      */
     private Map<String, List<NavigationCase>> navigationCases;


     public NavigationCase getSpecificNavigationCase(FacesContext ctx, String metodo, String nomeAcao)
     {

          String viewId = ctx.getViewRoot().getViewId();

          Map<String, List<NavigationCase>> regras = getNavigationCases(ctx);

          // An unknown view id yields a null list and thus a null result.
          return calcMatchingNavigationCase(regras.get(viewId), metodo, nomeAcao);
     }


     public NavigationCase getGlobalNavigationCase(FacesContext ctx, String nomeAcao)
     {

          Map<String, List<NavigationCase>> regras = getNavigationCases(ctx);

          // Passing a null action means only cases without a from-action can match, since
          // equals(null) is false.
          return calcMatchingNavigationCase(regras.get("*"), null, nomeAcao);
     }


     private Map<String, List<NavigationCase>> getNavigationCases(FacesContext facesContext)
     {
          // The lock ensures that concurrent first calls build the map only once.
          synchronized (this)
          {
               if (navigationCases == null)
               {
                    navigationCases = montaNavigationCases(facesContext);
               }
          }

          return navigationCases;
     }


     private Map<String, List<NavigationCase>> montaNavigationCases(FacesContext facesContext)
     {

          Collection<NavigationRule> rules = getNavigationRules(facesContext);
          // Sized from the rule count, which bounds the number of distinct keys.
          Map<String, List<NavigationCase>> cases = new HashMap<String, List<NavigationCase>>(
                    HashMapUtils.calcCapacity(rules.size()));

          for (NavigationRule rule : rules)
          {
               registraRegra(cases, rule);
          }

          return cases;
     }


     private void registraRegra(Map<String, List<NavigationCase>> cases, NavigationRule rule)
     {
          String fromViewId = rule.getFromViewId();

          // Trimming lets " /a.xhtml" and "/a.xhtml" share one list.
          fromViewId = fromViewId == null ? "*" : fromViewId.trim();

          List<NavigationCase> list = cases.get(fromViewId);

          if (list == null)
          {
               // Copying into a new ArrayList means the later addAll calls extend this list and
               // not the rule's own collection.
               list = new ArrayList<NavigationCase>(rule.getNavigationCases());

               cases.put(fromViewId, list);
          }
          else
          {
               list.addAll(rule.getNavigationCases());
          }
     }


     private Collection<NavigationRule> getNavigationRules(FacesContext facesContext)
     {
          ExternalContext externalContext = facesContext.getExternalContext();
          RuntimeConfig runtimeConfig = RuntimeConfig.getCurrentInstance(externalContext);
          return runtimeConfig.getNavigationRules();
     }


     private NavigationCase calcMatchingNavigationCase(List<NavigationCase> casesList, String actionRef, String outcome)
     {

          if (casesList != null)
          {
               for (NavigationCase nc : casesList)
               {
                    String caseOutcome = nc.getFromOutcome();
                    String caseActionRef = nc.getFromAction();

                    // A null outcome or action in a case acts as a wildcard, e.g. a case with
                    // outcome "salvar" and no action matches "salvar" from any action. Because the
                    // first match wins, the order of the rules decides ties.
                    if ((caseOutcome == null || caseOutcome.equals(outcome))
                              && (caseActionRef == null || caseActionRef.equals(actionRef)))
                    {
                         return nc;
                    }
               }
          }

          return null;
     }

}
