/*
 * Before each view is created or restored, names the current NewRelic transaction after the view
 * id under the "JSF" category. It also sets the request context path as the product name and the
 * logged-in user's login as the user name. It then delegates to the wrapped handler with the view
 * id unchanged.
 */
package com.ats.framework.view.navigation;

import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.newrelic.api.agent.NewRelic;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class NewRelicViewHandler extends ViewHandlerWrapper
{

    private final ViewHandler original;


    public NewRelicViewHandler(ViewHandler original)
    {
        this.original = original;
    }


    @Override
    public ViewHandler getWrapped()
    {
        return original;
    }


    @Override
    public UIViewRoot createView(FacesContext context, String viewId)
    {
        processaViewId(context, viewId);

        return super.createView(context, viewId);
    }


    @Override
    public UIViewRoot restoreView(FacesContext context, String viewId)
    {
        processaViewId(context, viewId);

        return super.restoreView(context, viewId);
    }


    private void processaViewId(FacesContext context, String viewId)
    {
        // Dropping the query string turns "/temp.xhtml?id=3" into "/temp.xhtml", so pages are
        // grouped regardless of their parameters.
        String profilerTransaction = viewId.replaceAll("\\?.*$", "");

        NewRelic.setTransactionName("JSF", profilerTransaction);
        NewRelic.setProductName(context.getExternalContext().getRequestContextPath());
        // Resolves the acessoService bean through EL on every call; the login comes from that
        // bean.
        NewRelic.setUserName(getAcesso(context).getLoginUsuario());
    }


    private AcessoCadastroService<PermissaoAcessoCadastro> getAcesso(FacesContext ctx)
    {
        // The cast to the parameterized type is unchecked, because EL returns the raw
        // AcessoCadastroService.
        return (AcessoCadastroService<PermissaoAcessoCadastro>) ctx.getApplication().evaluateExpressionGet(ctx,
                "#{acessoService}", AcessoCadastroService.class);
    }
}
