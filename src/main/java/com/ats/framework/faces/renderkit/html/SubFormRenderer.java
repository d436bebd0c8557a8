/*
 * Renders a sub-form component as a hidden input, a placeholder div and a script that loads the
 * sub-form into the div via AJAX; it also registers the DWR resources. The hidden input holds the
 * component value serialized to a string by objetoParaString. On submit, getConvertedValue turns
 * that string back into an object with stringParaObjeto, so the value makes a round trip through
 * the page. montaDivSubForm and montaJSSubForm both take the div id from getDivId, so the script
 * targets the div that was written.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.SubFormRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsJavaScriptUtils;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;

public class SubFormRenderer extends SubFormRendererBase
{

	private static final Logger logger = Logger.getLogger(SubFormRenderer.class);

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		// Written in this order: input, then div, then script.
		montaInputSubForm(context, component);
		montaDivSubForm(context, component);

		montaJSSubForm(context, component);

		AtsPageResourceUtils.addDwrResources(context);
	}

	/**
     * Ao converter, passa do tipo String para Object, pois seu valor será o objeto serializado.
     */
	public Object getConvertedValue(FacesContext context, UIComponent component, Object obj) throws ConverterException {
		logger.debug("Entrando em getConvertedValue("+context+","+component+","+obj+")");
		String valueAsString = (String)obj;

		// A null submitted value stays null; any other string, even an empty one, goes to
		// stringParaObjeto.
		if(valueAsString != null) {
			return StringSerializationUtils.stringParaObjeto(valueAsString);
		} else {
			return null;
		}
	}

	/**
	 * Cria input hidden com o objeto serializado.
	 */
	protected void montaInputSubForm(FacesContext context, UIComponent component) throws IOException {
		logger.debug("Entrando em montaInputSubForm("+context+","+component+")");
		// Rejects components that are not a UIInput before anything is written.
		RendererUtils.checkParamValidity(context, component, UIInput.class);

		ResponseWriter writer = context.getResponseWriter();

		writer.startElement("input", component);
		writer.writeAttribute("type", "hidden", null);

		String clientId = component.getClientId(context);
		writer.writeAttribute("id", clientId, null);
		writer.writeAttribute("name", clientId, null);

        Object value = RendererUtils.getObjectValue(component);
		logger.debug("Valor: "+value);
        // With a null value the value attribute is left out entirely.
        if (value != null) {
        	String valueAsString = null;
        	// A String value is written unchanged, so it must already be in serialized form; on
        	// submit getConvertedValue deserializes it like any other value.
        	if(value instanceof String) {
        		valueAsString = (String)value;
        	} else {
        		valueAsString = StringSerializationUtils.objetoParaString(value);
        	}
        	writer.writeAttribute("value", valueAsString, "value");
        }

		writer.endElement("input");
	}

	protected void montaDivSubForm(FacesContext context, UIComponent component) throws IOException
    {
    	ResponseWriter writer = context.getResponseWriter();

    	String clientId = component.getClientId(context);
    	String divId = getDivId(clientId);

    	writer.startElement("div", null);
    	writer.writeAttribute("id", divId, null);
    	writer.writeText("Carregando...", null);
    	writer.endElement("div");
    }

    protected void montaJSSubForm(FacesContext context, UIComponent component) throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();

        String clientId = component.getClientId(context);
        String divId = getDivId(clientId);

        // Raw attribute map lookups: each may be null and is passed on as is. changeIds must be a
        // Boolean, and the others must be Strings, or the casts throw.
        String uri = (String)component.getAttributes().get("uri");
        String onCreate = (String)component.getAttributes().get("onCreate");
        String beanName = (String)component.getAttributes().get("beanName");
        String beanProperty = (String)component.getAttributes().get("beanProperty");
        String additionalContainer = (String)component.getAttributes().get("additionalContainer");
        String beforePost = (String)component.getAttributes().get("beforePost");
        String afterPost = (String)component.getAttributes().get("afterPost");
        String onLoad = (String)component.getAttributes().get("onLoad");
        Boolean changeIds = (Boolean)component.getAttributes().get("changeIds");

        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);

        writer.writeText(AtsJavaScriptUtils.montaJSAjaxSubForm(clientId, divId, uri, beanName, beanProperty, onCreate, additionalContainer, beforePost, afterPost, onLoad, changeIds), null);

        writer.endElement("script");
    }

    /**
     * For example "frm:sub" gives "frm:sub:form".
     */
    protected String getDivId(String clientId) {
    	return clientId + ":form";
    }

}
