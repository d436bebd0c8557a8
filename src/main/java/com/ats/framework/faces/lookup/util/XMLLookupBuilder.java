/*
 * Serializes lookup results into an XML list for the AJAX lookup response. Each map entry becomes
 * an item whose value attribute holds the HTML-encoded key and whose body holds the encoded value.
 * String values are written as plain text, while other objects become one label per readable bean
 * property.
 */
package com.ats.framework.faces.lookup.util;

import java.beans.PropertyDescriptor;
import java.util.Map;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.HTMLEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class XMLLookupBuilder {
	private static final Logger logger = LoggerFactory.getLogger(XMLLookupBuilder.class);
	
	private static XMLLookupBuilder instance;

	private XMLLookupBuilder() {
	}

	public static XMLLookupBuilder getInstance() {
		if (instance == null) {
			instance = new XMLLookupBuilder();
		}
		return instance;
	}

	public String montaXML(Map<String, ?> dados) {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?>");
		xml.append("<list>");
		if (dados != null) {
			for (Map.Entry<String, ?> entry : dados.entrySet()) {
				String chave = entry.getKey();
				xml.append("<item value=\"").append(chave == null ? null : HTMLEncoder.encode(chave))
						.append("\">");
				xml.append(converte(entry.getValue()));
				xml.append("</item>");
			}
		}
		xml.append("</list>");
		return xml.toString();
	}
	
	private Object converte(Object value) {
		// A null value yields an empty item body.
		if  (value == null) {
			return "";
		}
		
		if (value instanceof String) {
			return HTMLEncoder.encode((String) value);
		}

		StringBuilder sb = new StringBuilder();
		
		try {
			// A bean with a getter getNome produces a label such as <label class="nome">…</label>.
			// The class property and properties without a getter are skipped, and null properties
			// become empty labels. Any reflection error aborts the whole XML build.
			for (PropertyDescriptor descriptor :  BeanUtils.getPropertyDescriptors(value.getClass())) {
				if (!"class".equals(descriptor.getName()) && descriptor.getReadMethod() != null) {
					Object objeto = descriptor.getReadMethod().invoke(value);
					objeto = objeto == null ? "" : objeto.toString();
					sb.append("<label class=\"").append(descriptor.getName())
							.append("\">")
							.append(HTMLEncoder.encode((String) objeto))
							.append("</label>");
				}
			}
		} catch (Exception e) {
			logger.error("Erro ao converter objetos para labels.", e);
			throw new IllegalStateException("Erro ao converter objetos para labels.", e);
		}
		return sb.toString();
	}
}
