/*
 * Renders a masked text input with an autocomplete popup and an AJAX lookup script. renderInput
 * writes an empty div with id clientId + ":popup" first, then lets MaskTextRenderer write the
 * input and its mask script, then appends the lookup script. The script is built from the
 * component attributes. sourceUri is reduced to a bare name and rebuilt as a "lookup/<name>" path.
 * attachTo and filterBy hold component ids, which are resolved to client ids. montaPopUp and
 * montaJSLookup both derive the popup id through getNomePopUp, so an override of that method
 * changes the div and the script together.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.facelets.function.Function;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;

public class LookupMaskTextRenderer extends MaskTextRenderer {

	private static final Logger log = Logger.getLogger(LookupMaskTextRenderer.class);

	/**
	 * Captures the last path segment when it contains no dot, dropping an optional ".lookup"
	 * suffix and trailing spaces: "pages/cliente.lookup" and "cliente" both give "cliente", while
	 * "pages/cliente.xhtml" does not match and is left unchanged.
	 */
	private static final Pattern LOOKUP_PATTERN = Pattern.compile("^(?:.*/)?([^/.]+)(?:\\.lookup)?\\s*$");

    /**
     * The order matters: the popup div comes before the input, and the lookup script comes last,
     * after the mask script.
     */
    protected void renderInput(FacesContext facesContext, UIComponent component) throws IOException {
        montaPopUp(facesContext, component);
        super.renderInput(facesContext, component);
        montaJSLookup(facesContext, component);
    }

    protected String getNomePopUp(String clientId) {
        return clientId+":popup";
    }

    /**
     * Returns null when the attribute is blank or no component is found; the second case is also
     * logged, and the lookup script then gets null for that argument.
     */
    private String findComponentById(FacesContext context, UIComponent component, String nomeAtributo) {
    	String atributo = (String) getAttributeByName(component, nomeAtributo);
    	
    	if(atributo == null || atributo.trim().isEmpty()) {
    		return null;
    	} else {
    		// findComponent resolves the id relative to this component's naming container, which
    		// is why the log message suggests grouping the components.
    		UIComponent targetComponent = component.findComponent(atributo);
    		if (targetComponent == null) {
    			log.error("N\u00e3o achou o componente '" + atributo + "'"
    					+ " (chamando findComponent no componente '" + component.getClientId(context) + "')."
    					+ " Se a propriedade estiver correta, tente colocar os componentes associados" +
				" dentro de um mesmo h:panelGroup ou h:panelGrid.");
    			
    			return null;
    		}
    		
    		return targetComponent.getClientId(context);
    	}
    }

    protected void montaPopUp(FacesContext context, UIComponent component) throws IOException {
        if(!component.isRendered())
            return;

        ResponseWriter writer = context.getResponseWriter();

        String clientId = component.getClientId(context);

        writer.startElement("div", null);
        writer.writeAttribute("class", "autocomplete", null);
        writer.writeAttribute("id", getNomePopUp(clientId), null);
        writer.endElement("div");
    }

    protected void montaJSLookup(FacesContext context, UIComponent component) throws IOException {
        if(!component.isRendered())
            return;

        ResponseWriter writer = context.getResponseWriter();

        String clientId = component.getClientId(context);
        String popUpId = getNomePopUp(clientId);

        // A value that does not match the pattern is kept exactly as given.
        String sourceUri = (String)getAttributeByName(component, "sourceUri");
        if(sourceUri != null) {
        	Matcher mat = LOOKUP_PATTERN.matcher(sourceUri);
        	
        	if(mat.find()) {
        		sourceUri = Function.fullPath("lookup/"+mat.group(1));
        	}
        }
        
        String attachTo = findComponentById(context, component, "attachTo");
        String keyParam = (String)getAttributeByName(component, "keyParam");
        String valueParam = (String)getAttributeByName(component, "valueParam");
        // The attribute must hold an Integer or be absent, or this cast throws.
        Integer minimumCharacters = (Integer)getAttributeByName(component, "minimumCharacters");
        String filterBy = findComponentById(context, component, "filterBy");
        
        // The check runs after the rewrite, so an empty sourceUri only logs and emits no script,
        // while the popup div has already been written.
        if(sourceUri == null || sourceUri.equals("")) {
        	log.error("Atributo 'sourceUri' não pode ser nulo.");
        	return;
        }

        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.writeText(AtsJavaScriptUtils.montaJSAjaxLookup(clientId, attachTo, popUpId, sourceUri, keyParam, valueParam, minimumCharacters, filterBy), null);
        writer.endElement("script");
    }
}
