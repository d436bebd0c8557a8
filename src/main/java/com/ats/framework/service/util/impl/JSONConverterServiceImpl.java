/*
 * Converts objects to and from JSON through XStream with the Jettison JSON driver, so toXML and
 * fromXML write and read JSON text. The XStream instance is built once, on first use, from the
 * configured converters, class aliases and omitted fields. Setters called after that first
 * conversion have no effect on the cached instance. Subclasses can override criaXStream to
 * configure it differently.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.extended.ISO8601DateConverter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementação do {@link JSONConverterService} baseada no {@link XStream}.
 * <p>
 * Aplicamos, por padrão, o {@link ISO8601DateConverter} às datas.
 * 
 *
 * @param <T>
 *            Tipo de Objeto do qual derivará o JSON.
 */
public class JSONConverterServiceImpl<T> implements JSONConverterService<T> {

	/**
	 * Maps JSON element names to the classes they stand for; each entry is registered with
	 * XStream.alias.
	 */
	private Map<String, Class<?>> aliases;

	/**
	 * Per class, the field names omitted when writing and when reading JSON.
	 */
	private Map<Class<?>, Collection<String>> ignorados;

	private List<Converter> converters;

	private XStream xStream;

	@Override
	public T fromJSON(String json) {
		@SuppressWarnings("unchecked")
		T toObject = (T) getXStream().fromXML(json);
		return toObject;
	}

	@Override
	public String toJSON(T o) {
		return getXStream().toXML(o);
	}

	protected XStream getXStream() {
		if (xStream == null) {
			xStream = criaXStream();
		}
		return xStream;
	}

	protected XStream criaXStream() {
		XStream stream = new XStream(new JettisonMappedXmlDriver());
		// Adds the com.ats package and all its subpackages to the types XStream may deserialize.
		stream.allowTypesByWildcard(new String[] { "com.ats.**" });
		// The ISO 8601 date converter is registered before any configured converters.
		stream.registerConverter(new ISO8601DateConverter());
		if (getConverters() != null) {
			for (Converter conv : getConverters()) {
				stream.registerConverter(conv);
			}
		}
		if (getAliases() != null) {
			for (Map.Entry<String, Class<?>> entry : getAliases().entrySet()) {
				stream.alias(entry.getKey(), entry.getValue());
			}
		}
		if (getIgnorados() != null) {
			for (Map.Entry<Class<?>, Collection<String>> entry : getIgnorados().entrySet()) {
				// Classes mapped to a null or empty collection are skipped.
				if (!NullUtil.isEmpty(entry.getValue())) {
					for (String ignorado : entry.getValue()) {
						stream.omitField(entry.getKey(), ignorado);
					}
				}
			}
		}
		return stream;
	}

	public Map<String, Class<?>> getAliases() {
		return aliases;
	}

	public void setAliases(Map<String, Class<?>> aliases) {
		this.aliases = aliases;
	}

	public Map<Class<?>, Collection<String>> getIgnorados() {
		return ignorados;
	}

	public void setIgnorados(Map<Class<?>, Collection<String>> ignorados) {
		this.ignorados = ignorados;
	}

	/**
	 * Conversores que serão registrados no <code>Xstream</code>.
	 * 
	 * @return Converters
	 * @see com.thoughtworks.xstream.XStream#registerConverter(Converter)
	 */
	public List<Converter> getConverters() {
		return converters;
	}

	public void setConverters(List<Converter> converters) {
		this.converters = converters;
	}

}
