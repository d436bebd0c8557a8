/*
 * Maps tenant-qualified addresses of the form /app/<tenant>/<page> onto plain JSF view ids, and
 * maps view ids back to such addresses. On the way in (deriveViewId, deriveLogicalViewId,
 * createView, restoreView), inquilinoParaViewId strips the tenant segment and records it with
 * TenantUtil.setTenantId before delegating. On the way out, getActionURL lets the wrapped handler
 * build the URL and then inserts the tenant from TenantUtil.getTenantRequerido after the context
 * path. The tenant therefore passes through TenantUtil between the incoming address and the links
 * rendered for it. Resource URLs and all other calls go to the wrapped handler unchanged.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.model.util.TenantUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiInquilinoViewHandler extends ViewHandlerWrapper
{

     private static final Logger logger = LoggerFactory.getLogger(MultiInquilinoViewHandler.class);

     private static final String PREFIXO_CAMINHO = "/app/";

     /**
      * \w+ limits the tenant to letters, digits and underscore, and the second group needs a
      * leading slash, so "/app/oficial" with nothing after it does not match.
      */
     private static final Pattern REGEX_INQUILINO = Pattern.compile("^/app/(\\w+)(/.*)$");

     private final ViewHandler original;


     public MultiInquilinoViewHandler(ViewHandler original)
     {
          this.original = original;
     }


     @Override
     public ViewHandler getWrapped()
     {
          return original;
     }


     @Override
     public String deriveLogicalViewId(FacesContext context, String input)
     {

          logger.debug("Entrando em deriveLogicalViewId({}, {})", context, input);

          // The address is converted first so that the wrapped handler sees "/temp.xhtml" rather
          // than "/app/oficial/temp.xhtml".
          String convertido = inquilinoParaViewId(input);

          return super.deriveLogicalViewId(context, convertido);
     }


     @Override
     public String deriveViewId(FacesContext context, String input)
     {

          logger.debug("Entrando em deriveViewId({}, {})", context, input);

          String convertido = inquilinoParaViewId(input);

          return super.deriveViewId(context, convertido);
     }


     @Override
     public String getActionURL(FacesContext context, String viewId)
     {

          logger.debug("Entrando em getActionURL({}, {})", context, viewId);

          // The wrapped handler's result already includes the context path, which
          // viewIdParaInquilino relies on when it cuts off the suffix.
          String actionURL = super.getActionURL(context, viewId);

          return viewIdParaInquilino(context, actionURL);
     }


     @Override
     public String getResourceURL(FacesContext context, String path)
     {

          logger.debug("Entrando em getResourceURL({}, {})", context, path);

          String resourceURL = super.getResourceURL(context, path);

          // Resource URLs get no tenant segment.
          return resourceURL;
     }


     @Override
     public UIViewRoot createView(FacesContext context, String viewId)
     {
          logger.debug("Entrando em createView({}, {})", context, viewId);

          // Like the other entry points, this also sets the tenant whenever the id carries one.
          String convertido = inquilinoParaViewId(viewId);

          return super.createView(context, convertido);
     }


     @Override
     public UIViewRoot restoreView(FacesContext context, String viewId)
     {
          logger.debug("Entrando em restoreView({}, {})", context, viewId);

          String convertido = inquilinoParaViewId(viewId);

          return super.restoreView(context, convertido);
     }


     /**
      * Método para converter o endereço com a informação do inquilino para
      * apenas o viewId. Deve ser chamado sempre que o JSF for solicitado a
      * processar uma página JSF. Exemplos: <br>
      * /app/oficial/temp.xhtml é convertido para /temp.xhtml <br>
      * TenantUtil.setTenantId("oficial") é chamado
      * 
      * @param caminho
      */
     private String inquilinoParaViewId(String caminho)
     {
          Matcher mat = REGEX_INQUILINO.matcher(caminho);

          if (!mat.find())
          {
               // Without a match, the tenant held by TenantUtil is left as it was.
               return caminho;
          }

          String tenantId = mat.group(1);
          String viewId = mat.group(2);

          if (logger.isDebugEnabled())
          {
               logger.debug("View ID {} convertido para {}, inquilino {}", new Object[] { caminho, viewId,
                         tenantId });
          }

          // Side effect that the later calls to viewIdParaInquilino in the request depend on to
          // rebuild links.
          TenantUtil.setTenantId(tenantId);

          return viewId;
     }


     /**
      * Método para converter um viewId normal para um URL contendo a
      * informação do inquilino. Deve ser chamado sempre que houver um link
      * para uma página JSF. Exemplos: <br>
      * /temp.xhtml é convertido para /<Context Path>/app/oficial/temp.xhtml
      * 
      * @param context
      * @param viewId
      */
     private String viewIdParaInquilino(FacesContext context, String viewId)
     {
          String contextPath = context.getExternalContext().getRequestContextPath();

          // Already qualified URLs are returned as they are, so a second pass does not add a
          // second tenant segment.
          if (viewId.startsWith(contextPath + PREFIXO_CAMINHO))
          {
               return viewId;
          }

          // Assumes the URL begins with the context path, e.g. context "/loja", URL
          // "/loja/temp.xhtml?x=1" and tenant "oficial" give "/loja/app/oficial/temp.xhtml?x=1".
          String sufixo = viewId.substring(contextPath.length());
          String tenantId = TenantUtil.getTenantRequerido();

          String convertido = contextPath + PREFIXO_CAMINHO + tenantId + sufixo;
          // Removing the query string makes the example above report
          // "/loja/app/oficial/temp.xhtml", so URLs that differ only in their parameters share one
          // name.
          String profilerTransaction = convertido.replaceAll("\\?.*$", "");

          logger.info("Transaction: {}", profilerTransaction);

          HttpServletRequest servletRequest = (HttpServletRequest) context.getExternalContext().getRequest();

          // Exposes the name as a request attribute, which the monitoring agent can read as the
          // transaction name.
          servletRequest.setAttribute("com.newrelic.agent.TRANSACTION_NAME", profilerTransaction);

          logger.debug("URL {} convertida para {}", viewId, convertido);

          return convertido;
     }
}
