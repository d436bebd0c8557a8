/*
 * Lets action URLs carry EL expressions and a query string. getActionURL first evaluates the whole
 * view id as a value expression if it contains "#{...}". It then passes only the part before "?"
 * to the wrapped handler and appends the query string to the result.
 */
package com.ats.framework.view.navigation;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class UrlParameterViewHandler extends ViewHandlerWrapper
{
    private final ViewHandler original;

    public UrlParameterViewHandler(ViewHandler original)
    {
        this.original = original;
    }

    /** {@inheritDoc} */
    @Override
    public ViewHandler getWrapped()
    {
        return original;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionURL(FacesContext context, String viewId)
    {
        if (viewId != null)
        {
            viewId = expandExpressions(context, viewId);

            int pos = viewId.indexOf('?');
            if (pos > -1)
            {
                String realViewId = viewId.substring(0, pos);
                // The "?" is kept, e.g. "/a.xhtml?id=#{bean.id}" evaluating to "/a.xhtml?id=7"
                // gives the URL built for "/a.xhtml" plus "?id=7".
                String params = viewId.substring(pos);
                return original.getActionURL(context, realViewId) + params;
            }
        }

        // Null view ids and view ids without a query string are delegated directly.
        return original.getActionURL(context, viewId);
    }

    /**
     * Interpreta qualquer expressão da URL
     * 
     * @param context
     * @param url
     */
    private static String expandExpressions(FacesContext context, String url)
    {
        int pos = url.indexOf("#{");
        // A "}" must follow the "#{", and the whole URL, literal text included, is evaluated as
        // one value binding whose result is cast to String.
        if (pos > -1 && url.indexOf("}", pos) > -1)
        {
            ValueBinding vb = context.getApplication().createValueBinding(url);
            return (String) vb.getValue(context);
        }
        return url;
    }
}
