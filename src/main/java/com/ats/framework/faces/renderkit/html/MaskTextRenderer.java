/*
 * Renders a text input with a client-side mask. When maxlength is unset it defaults to the size,
 * then the base text renderer writes the input. A script built from the mask and mask type
 * follows, and the standard page resources are registered. The component must be an HtmlMaskText,
 * or the casts throw.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.component.html.HtmlMaskText;
import com.ats.framework.faces.renderkit.AtsTextRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class MaskTextRenderer extends AtsTextRendererBase
{
    /**
     * Emits nothing when the component is not rendered or its mask is null or empty.
     */
    protected void montaJSMascara(FacesContext facesContext, UIComponent component) throws IOException
    {
        if(!component.isRendered())
            return;

        ResponseWriter writer = facesContext.getResponseWriter();

        String clientId = component.getClientId(facesContext);

        HtmlMaskText mt = (HtmlMaskText)component;
        if(mt.getMask() == null || mt.getMask().equals(""))
            return;

        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);

        writer.writeText(AtsJavaScriptUtils.montaJSMascara(clientId,  mt.getMask(),  mt.getMaskType()), null);

        writer.endElement("script");
    }

    protected void renderInput(FacesContext facesContext, UIComponent component) throws IOException
    {
        HtmlMaskText mt = (HtmlMaskText)component;

        // Zero counts as unset: size 10 with maxlength 0 becomes maxlength 10. The change is
        // written into the component itself.
        if (mt.getMaxlength() == 0)
            mt.setMaxlength(mt.getSize());

        super.renderInput(facesContext, component);

        // The mask script goes after the input.
        montaJSMascara(facesContext, component);
        AtsPageResourceUtils.addStandardResources(facesContext);
    }
}
