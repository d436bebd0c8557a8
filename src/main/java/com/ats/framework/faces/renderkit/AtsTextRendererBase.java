package com.ats.framework.faces.renderkit;

import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlTextRendererBase;

public class AtsTextRendererBase extends HtmlTextRendererBase {

    /**
     * Reads an attribute through the component's attribute map. Absent keys give null.
     */
    protected Object getAttributeByName(UIComponent component, String nomeAtributo) {
        return component.getAttributes().get(nomeAtributo);
    } // method : getAttributeByName(component, nomeAtributo)
    
    /**
     * Uma propriedade para rendered=false ou true (padrao), se não definida
     * @param component
     * @return
     */
    protected Boolean getRendered(UIComponent component) {
        // The attribute must hold a Boolean, or the cast fails. An absent attribute counts as
        // rendered.
        Boolean rendered;

        rendered = (Boolean) getAttributeByName(component, "rendered");

        if(rendered == null) {
            rendered = true;
        } // if

        return rendered;
    } // method : getRendered(component)
    
} // class AtsTextRendererBase
