package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.service.util.TypeSafeJSONConverterService;
import com.ats.framework.util.NullUtil;

import java.util.regex.Pattern;

/**
 * Serviço que implementa o conversor de objetos em JSON em modo <i>type safe</i>. 
 * @see TypeSafeJSONConverterService
 * @see JSONConverterService
 */
public class TypeSafeJSONConverterServiceImpl<T> implements TypeSafeJSONConverterService<T> {
	// Expressão regular para fazer a substituição no JSON
	private static Pattern PATTERN_RAIZ_JSON = Pattern.compile("(?s)^\\s*\\{[^:]+:(.*)\\}\\s*$");

	/** Objeto que controla o processamento do JSON */
	private JSONConverterService<T> converter;

	/**
	 * @see TypeSafeJSONConverterService#fromJSON(String, Class)
	 */
	@Override
	public T fromJSON(String json, final Class<? extends T> classe) {
		if ( NullUtil.isEmpty(json) ) {
			return null;
		}
		// Wraps the text in a root object named after the class, with the '$' of nested classes
		// turned into "_-". Class a.B$C with {"x":1} becomes {"a.B_-C":{"x":1}}. Null or empty
		// input returns null before the converter is needed.
		json = String.format("{\"%s\":%s}", classe.getName().replace("$", "_-"), json);
		return classe.cast(getConverter().fromJSON(json));
	}

	/**
	 * @see TypeSafeJSONConverterService#toJSON(Object, Class)
	 */
	@Override
	public String toJSON(final T o, final Class<? extends T> classe) {
		// Converte para JSON
		String json = getConverter().toJSON(classe.cast(o));

		// Remove a raiz dinâmica
		json = PATTERN_RAIZ_JSON.matcher(json).replaceAll("$1").trim();

		// The regex drops an outer single-key root up to the first ':', e.g. {"a.B":{"x":1}}
		// becomes {"x":1}, and (?s) lets it span line breaks. A serialized empty string "\"\"" is
		// returned as empty text.
		return ("\"\"".equals(json) ? "" : json);
	}

	/**
	 * Recupera o conversor de JSON.
	 * @return
	 * Conversor de JSON.
	 */
	public JSONConverterService<T> getConverter() {
		if ( converter == null ) {
			throw new ConfigurationException("Serviço de conversão de JSON não configurado.");
		}
		return converter;
	}

	/**
	 * Configura o conversor de JSON.
	 * @param converter
	 * Serviço de conversão de JSON.
	 */
	public void setConverter(final JSONConverterService<T> converter) {
		this.converter = converter;
	}
}
