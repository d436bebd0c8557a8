/*
 * Renders a UISelectMany as a shuttle list: a hidden input, a placeholder div and a queued script
 * that builds a ShuttleList from every item as a value/label pair plus the currently selected
 * values. On submit the hidden field carries JSON arrays of strings. decode parses them and stores
 * the combined strings as a String[] submitted value. geraListaCodificada reads the submitted
 * value before the model value, so a redisplayed page shows what was posted. The XStream parser is
 * shared on the renderer instance and is used only inside the synchronized decodeJSON.
 */
package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.AtsListboxRendererBase;
import com.ats.framework.faces.renderkit.html.util.AtsPageResourceUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectMany;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

public class SelectManyShuttleRenderer extends AtsListboxRendererBase {
	/**
	 * Built lazily on first use and reused for every later decode.
	 */
	private XStream jsonXStream;
	
	public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
		// Passing null as the class skips the type check here; the instanceof test below rejects
		// components that are not a UISelectMany.
		RendererUtils.checkParamValidity(facesContext, uiComponent, null);
		
		if(uiComponent instanceof UISelectMany) {
			UISelectMany uiSelectMany = (UISelectMany)uiComponent;
			String clientId = uiComponent.getClientId(facesContext);
			String divId = clientId+":content";
			List selectItemList = RendererUtils.getSelectItemList((UISelectMany)uiComponent);
			Converter converter = HtmlRendererUtils.findUISelectManyConverterFailsafe(facesContext, uiComponent);
			// Selected values are converted to strings with the same converter as the items, so
			// the script can match them by string equality.
			List<String> selectList = geraListaCodificada(facesContext, uiSelectMany, converter);
			ResponseWriter writer = facesContext.getResponseWriter();
			
			montaHTML(uiComponent, clientId, divId, writer);
			montaJavaScript(facesContext, uiComponent, clientId, divId, selectItemList, converter, selectList, writer);
		}
		else
			throw new IllegalArgumentException("Unsupported component class " + uiComponent.getClass().getName());
	}

	/**
	 * Any component that is not an EditableValueHolder is rejected before the request is read.
	 */
	public void decode(FacesContext facesContext, UIComponent component) {
		if(!(component instanceof EditableValueHolder))
			throw new IllegalArgumentException("Component " + component.getClientId(facesContext) + " is not an EditableValueHolder");
		
		Map paramValuesMap = facesContext.getExternalContext().getRequestParameterValuesMap();
		String clientId = component.getClientId(facesContext);
		// A disabled or read-only component keeps its current submitted value untouched.
		if(HtmlRendererUtils.isDisabledOrReadOnly(component))
			return;
		if(paramValuesMap.containsKey(clientId)) {
			String reqValues[] = (String[])paramValuesMap.get(clientId);
			List<String> valor = new ArrayList<String>();

			// Each posted value is one JSON array. Blank ones are skipped and the rest are
			// concatenated in order: ["a","b"] and ["c"] give {"a","b","c"}.
			for(String json : reqValues) {
				if(json != null && !"".equals(json.trim())) {
					for(String str : decodeJSON(json)) {
						valor.add(str);
					}
				}
			}
			((EditableValueHolder)component).setSubmittedValue(valor.toArray(new String[valor.size()]));
		}
		else {
			((EditableValueHolder)component).setSubmittedValue(Collections.emptyList());
		}
	}
	
	/**
	 * Wraps the array in Jettison's mapped form {"string-array":{"string":...}} so XStream reads
	 * it as a String[]; the literal "[]" returns an empty array without parsing.
	 */
	private synchronized String[] decodeJSON(String json) {
		if ("[]".equals(json))
			return new String[0];
		if(jsonXStream == null) {
			jsonXStream = new XStream(new JettisonMappedXmlDriver());
			// o JSON vem da requisição: só aceita desserializar arrays de String
			jsonXStream.addPermission(NoTypePermission.NONE);
			// Null elements are allowed alongside String and String[].
			jsonXStream.addPermission(NullPermission.NULL);
			jsonXStream.allowTypes(new Class[] {String[].class, String.class});
		}
		return (String[])jsonXStream.fromXML("{\"string-array\":{\"string\":"+json+"}}");
	}

    /**
     * Adds shuttleList.js to the page header and writes a script that defines clientId, divId,
     * selectItems and selectedValues inside a LoadingQueue callback, then constructs the
     * ShuttleList from them.
     */
    private void montaJavaScript(FacesContext facesContext, UIComponent uiComponent, String clientId, String divId, List selectItemList, Converter converter, List<String> selectList, ResponseWriter writer) throws IOException
    {
        AtsPageResourceUtils.addJavaScriptToHeader("/js/shuttleList.js", facesContext);

        writer.startElement("script", uiComponent);


        writer.write("LoadingQueue.add(function(){\n");

        // encodeString escapes each value so it is safe inside a double-quoted JavaScript string
        // literal.
        writer.write("var clientId = \"" + JavascriptUtils.encodeString(clientId) + "\";\n");
        writer.write("var divId = \"" + JavascriptUtils.encodeString(divId) + "\";\n");
        montaJavaScriptSelectItems(facesContext, uiComponent, selectItemList, converter, writer);
        montaJavaScriptItensSelecionados(selectList, writer);
        writer.write("new ShuttleList(clientId, divId, selectItems, selectedValues);\n");

        writer.write("});\n");

        writer.endElement("script");
    }

	/**
	 * Writes a JavaScript array literal with the entries separated by commas; an empty list yields
	 * "[\n];".
	 */
	private void montaJavaScriptItensSelecionados(List<String> selectList,	ResponseWriter writer) throws IOException
	{
		writer.write("var selectedValues = [\n");

		boolean first = true;
		for(String s : selectList) {
			if(!first)
				writer.write(",\n");

			writer.write("\"");
			writer.write(JavascriptUtils.encodeString(s));
			writer.write("\"");
			first = false;
		}

		writer.write("];\n");
	}

	/**
	 * Each item becomes {v: converted value, t: label}, in the order of the select item list.
	 */
	private void montaJavaScriptSelectItems(	FacesContext facesContext, UIComponent uiComponent, List selectItemList, Converter converter, ResponseWriter writer) throws IOException
	{
        writer.write("var selectItems = [\n");

        boolean first = true;
        for(Object o : selectItemList) {
        	if(!first)
        		writer.write(",\n");

        	SelectItem selectItem = (SelectItem)o;
            // Items must be SelectItem instances, or the cast above throws.
            String itemStrValue = RendererUtils.getConvertedStringValue(facesContext, uiComponent, converter, selectItem);

            writer.write("{v: \"");
            writer.write(JavascriptUtils.encodeString(itemStrValue));
            writer.write("\", t: \"");
            writer.write(JavascriptUtils.encodeString(selectItem.getLabel()));
            writer.write("\"}");

        	first = false;
        }

        writer.write("];\n");
	}

	private void montaHTML(UIComponent uiComponent, String clientId,  String divId,  ResponseWriter writer) throws IOException
	{
		// The hidden input's name is the clientId, which is the request parameter decode reads.
		writer.startElement("input", uiComponent);
		writer.writeAttribute("type", "hidden", null);
        writer.writeAttribute("id", clientId, null);
        writer.writeAttribute("name", clientId, null);
        writer.endElement("input");

        writer.startElement("div", uiComponent);
        writer.writeAttribute("id", divId, null);
        // Placeholder text shown in the div until the queued script runs.
        writer.write("Carregando...");
        writer.endElement("div");
	}

	/**
	 * Returns the selected values as strings. A submitted NOTHING gives an empty list, a String[]
	 * gives a view over it, and any other submitted object gives its toString. With no submitted
	 * value, the model value is converted item by item: an Integer[] {1, 2} gives "1", "2" with a
	 * number converter. A null model gives an empty list. The returned list may be fixed-size or
	 * immutable, so callers only read it.
	 */
	private List<String> geraListaCodificada(FacesContext facesContext, UISelectMany uiSelectMany, Converter converter)
	{
		List<String> selectList = new ArrayList<String>();
		Object value = uiSelectMany.getSubmittedValue();

		if(value == null)
        {
			value = uiSelectMany.getValue();

			if(value != null)
            {
                Collection<?> col;
                if(value instanceof Collection)
                    col = (Collection<?>)value;
                else if(value.getClass().isArray()) {
                    // Array.get boxes primitive elements, so int[] and other primitive arrays are
                    // handled too.
                    List<Object> lista = new ArrayList<Object>();
                    for(int i = 0; i < Array.getLength(value); i++)
                        lista.add(Array.get(value, i));
                    col = lista;
                }
                else
                    throw new IllegalArgumentException("Tipo não suportado: "+value.getClass().getName());

                for(Object o : col)
                {
                    String lookupString = RendererUtils.getConvertedStringValue(facesContext, uiSelectMany, converter, o);
                    selectList.add(lookupString);
                }
                return selectList;
            }
		}
		else if(RendererUtils.NOTHING.equals(value)) {
            selectList   = Collections.emptyList();
		}
		else if(value instanceof String[]) {
            selectList = Arrays.asList((String[])value);
		}
		else
        {
            selectList = Collections.singletonList(value.toString());
		}

		return selectList;
	}

}
