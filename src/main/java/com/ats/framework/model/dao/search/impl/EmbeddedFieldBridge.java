/*
 * Indexes chosen properties of an embedded object as separate fields. Hibernate Search must first
 * call setParameterValues with a "fields" entry holding a comma-separated list of property names.
 * After that, set reads each named property from the value through ClassUtil. It passes each
 * result to StringFieldBridge under the bridge name joined to the property name with a dot.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.util.ClassUtil;

import java.util.Map;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.ParameterizedBridge;

public class EmbeddedFieldBridge implements FieldBridge, ParameterizedBridge {

	private static final String PARAMETRO_CAMPOS = "fields";

	private final StringFieldBridge stringFieldBridge = new StringFieldBridge();

	private String[] campos;

	/* (non-Javadoc)
	 * @see org.hibernate.search.bridge.ParameterizedBridge#setParameterValues(java.util.Map)
	 */
	@Override
	public void setParameterValues(final Map parameters) {
		final String fields = (String) parameters.get(PARAMETRO_CAMPOS);
		// Splits on a comma plus any following whitespace, so "a, b" gives ["a", "b"]. If the
		// parameter is absent, split is called on null and throws NullPointerException.
		this.campos = fields.split(",\\s*");
	}

	/* (non-Javadoc)
	 * @see org.hibernate.search.bridge.FieldBridge#set(java.lang.String, java.lang.Object, org.apache.lucene.document.Document, org.hibernate.search.bridge.LuceneOptions)
	 */
	@Override
	public void set(final String name, final Object value, final Document document,
			final LuceneOptions luceneOptions) {
		if (value == null) {
			return;
		}

		for (final String campo : this.campos) {
			final Object valorCampo = ClassUtil.getValorPropriedade(value, campo);
			// For example, name "owner" and property "b" yield the field "owner.b".
			this.stringFieldBridge.set(name + "." + campo, valorCampo, document, luceneOptions);
		}
	}
}
